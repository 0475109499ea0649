/*
 * Hosts a single WebsiteListFragment under a toolbar whose right text switches the fragment
 * between list type 1 and list type 0. The toolbar label changes only when the fragment accepts
 * the switch.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.fragment.WebsiteListFragment;
import com.evrolix.zhongxin.view.BaseToolbar;

/**
 *  功能描述:网站列表
 */

public class WebsiteListActivity extends BaseRefreshActivity {
    /**
     * Holds the list type the fragment is currently showing, either 1 or 0. It starts at 1,
     * matching createFragments.
     */
    private int listType = 1;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onHeaderAttached(View view) {
        final BaseToolbar toolbar = (BaseToolbar) view;
        toolbar.setCenterText(R.string.website_list_title);
        toolbar.setRightText(R.string.website_list_system);

        toolbar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 - listType flips 1 to 0 and 0 to 1. If switchState returns false, both
                // listType and the label stay as they were.
                int newType = 1 - listType;
                if (((WebsiteListFragment)getCurrentFragment()).switchState(newType)) {
                    listType = newType;
                    toolbar.setRightText(listType == 1 ? R.string.website_list_system : R.string.website_list_my);
                }
            }
        });
    }

    @Override
    public int getHeaderLayoutId() {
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
        WebsiteListFragment fragment = new WebsiteListFragment();
        // The fragment is set to the initial list type before it is handed to the base activity.
        fragment.switchState(listType);
        return new BaseRefreshFragment[]{fragment};
    }
}
