/*
 * Shows the user's saved news through a refresh-based activity: createFragments supplies a single
 * NewsCollectionFragment, and the header inflated from actionbar_base is titled with the
 * collection string. The initData, initViews and initListeners hooks add nothing.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.fragment.NewsCollectionFragment;
import com.evrolix.zhongxin.view.BaseToolbar;

/**
 * <b>功能描述：</b>收藏<br>
 */
public class CollectionActivity extends BaseRefreshActivity{

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onHeaderAttached(View headerView) {
        // The cast below holds only while the root of actionbar_base, returned by
        // getHeaderLayoutId, is a BaseToolbar.
        super.onHeaderAttached(headerView);
        ((BaseToolbar)headerView).setCenterText(R.string.collection);
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.actionbar_base;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected BaseRefreshFragment[] createFragments() {
        // A new fragment array is built on each call, with one page.
        return new BaseRefreshFragment[] {
                new NewsCollectionFragment()
        };
    }
}
