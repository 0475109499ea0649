/*
 * Shows messages in a single MessageFragment under a toolbar that switches between unread and read
 * mode. isRead is false by default; it is passed to the fragment when the fragment is created and
 * flipped by taps on the right text. The centre title names the current mode and the right text
 * names the other one. When the right text reads 取消, a tap leaves selection mode instead.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.fragment.MessageFragment;
import com.evrolix.zhongxin.view.BaseToolbar;

/**
 * Description: 消息
 */
public class MessageActivity extends BaseRefreshActivity {
    private boolean isRead;
    public BaseToolbar toolbar;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onHeaderAttached(View header) {
        toolbar = ((BaseToolbar) header);
        toolbar.setCenterText(R.string.zx_message_unRead);
        toolbar.setRightText(R.string.zx_message_isRead);

        toolbar.getRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = toolbar.getRightTv().getText().toString();
                MessageFragment currentFragment = (MessageFragment) getCurrentFragment();
                // Leaving selection mode hides the select-all bar and sets the right text back to
                // the mode not currently shown.
                if (title.equals("取消")) {
                    currentFragment.selectAllLayout.setVisibility(View.GONE);
                    toolbar.setRightText(isRead ? R.string.zx_message_unRead : R.string.zx_message_isRead);
                    currentFragment.setSelectable(false);
                } else {
                    // Flipped first because switchReadMode takes the target state. It is flipped
                    // back if that call returns false, so the flag and titles stay in step.
                    isRead = !isRead;
                    // Example: with isRead false, a tap makes the flag true. If the fragment
                    // accepts, the title becomes zx_message_isRead and the right text
                    // zx_message_unRead.
                    if (currentFragment.switchReadMode(isRead)) {
                        toolbar.setCenterText(isRead ? R.string.zx_message_isRead : R.string.zx_message_unRead);
                        toolbar.setRightText(isRead ? R.string.zx_message_unRead : R.string.zx_message_isRead);
                    } else {
                        isRead = !isRead;
                    }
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
        MessageFragment messageFragment = new MessageFragment();
        // Sets the fragment's starting mode from the current flag before the base class receives
        // it.
        messageFragment.switchReadMode(isRead);
        return new BaseRefreshFragment[]{messageFragment};
    }

}
