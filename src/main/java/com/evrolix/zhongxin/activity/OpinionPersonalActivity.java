/*
 * Shows the signed-in user's name, alias and group alias, read from the UserSession instance once
 * during setup. The texts are not refreshed while the screen stays open, so a change to the
 * session appears only the next time this screen opens.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.manager.UserSession;

public class OpinionPersonalActivity extends BaseStatusActivity {

    private UserSession userManager;

    private TextView usernameText, nicknameText, roleText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_opinion_personal;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // initViews reads from this instance, so it has to be set first.
        userManager = UserSession.getInstance(this);
    }

    @Override
    protected void initViews() {
        usernameText = (TextView) findViewById(R.id.personal_center_tv_username);
        nicknameText = (TextView) findViewById(R.id.personal_center_tv_nickname);
        roleText = (TextView) findViewById(R.id.personal_center_tv_role);

        usernameText.setText(userManager.getUserName());
        nicknameText.setText(userManager.getUserAlias());
        roleText.setText(userManager.getGroupAlias());
    }

    @Override
    protected void initListeners() {

    }
}
