/*
 * Shows a refreshable list with one NewsListFragment under the base toolbar layout. The toolbar's
 * centre title comes from FlavorResources.getTodayNewsTitle().
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.fragment.NewsListFragment;
import com.evrolix.zhongxin.view.BaseToolbar;

public class NewListActivity extends BaseRefreshActivity {
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onHeaderAttached(View header) {
        // The base header handling runs first, and then the title is replaced with the flavour's
        // today-news text.
        super.onHeaderAttached(header);
        ((BaseToolbar) header).setCenterText(FlavorResources.getTodayNewsTitle());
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
        return new BaseRefreshFragment[]{new NewsListFragment()};
    }
}
