/*
 * Shows sent messages in a single MessageListFragment. The toolbar's right text turns that
 * fragment's selection mode on and off by writing directly to its public fields.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.fragment.MessageListFragment;
import com.evrolix.zhongxin.view.BaseToolbar;

public class MessageSendActivity extends BaseRefreshActivity {

    public BaseToolbar toolbar;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onHeaderAttached(View header) {
        toolbar = ((BaseToolbar) header);
        toolbar.setCenterText(R.string.zx_my_my_news_send);
        toolbar.setRightText(R.string.zx_msg_send_right_title);
        toolbar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = toolbar.getRightTv().getText().toString();
                MessageListFragment currentFragment = (MessageListFragment) getCurrentFragment();
                // The mode is read from the shown text, and only the literal 取消 leaves selection
                // mode. The cancel string set below must therefore display as that text for the
                // next tap to come back here.
                if (title.equals("取消")) {
                    toolbar.setRightText(R.string.zx_msg_send_right_title);
                    currentFragment.selectAllLayout.setVisibility(View.GONE);
                    currentFragment.setSelectable(false);
                    // Setting selectedPosition to -1 drops any selection made while the mode was
                    // on.
                    currentFragment.selectedPosition = -1;
                } else {
                    toolbar.setRightText(R.string.cancer);
                    // Entering the mode shows the select-all bar and changes the right text to the
                    // cancel string.
                    currentFragment.selectAllLayout.setVisibility(View.VISIBLE);
                    currentFragment.setSelectable(true);
                }
            }
        });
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
        return new BaseRefreshFragment[]{new MessageListFragment()};
    }
}
