/*
 * Opens a refreshable screen holding a single MenuFragment and makes the status bar translucent in
 * initData. The other setup hooks are left empty.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evrolix.zhongxin.base.BaseRefreshActivity;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.fragment.MenuFragment;

public class MenuActivity extends BaseRefreshActivity {
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected BaseRefreshFragment[] createFragments() {
        return new BaseRefreshFragment[]{new MenuFragment()};
    }
}
