/*
 * List screen for subjects, built on the refresh-activity base with a single SubjectListFragment
 * and a toolbar header titled from a string resource.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.fragment.SubjectListFragment;
import com.evrolix.zhongxin.view.BaseToolbar;

public class SubjectListActivity extends BaseRefreshActivity {
    @Override
    protected BaseRefreshFragment[] createFragments() {
        // A single page, so the base class hosts just this one refresh fragment.
        return new BaseRefreshFragment[]{new SubjectListFragment()};
    }

    @Override
    protected int getHeaderLayoutId() {
        return R.layout.actionbar_base;
    }

    @Override
    protected void onHeaderAttached(View headerView) {
        // The base setup runs first. The cast requires the root of actionbar_base to be a
        // BaseToolbar.
        super.onHeaderAttached(headerView);
        ((BaseToolbar) headerView).setCenterText(R.string.subject_title);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }
}
