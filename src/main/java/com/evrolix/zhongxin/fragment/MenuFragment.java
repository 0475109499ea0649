/*
 * Shows a side drawer whose header name, grid menu and shortcuts depend on whether the user is
 * logged in. initData loads the session and the menu name and icon arrays, and initView binds the
 * views and sends their clicks to one shared listener. onResume rebuilds the grid from those
 * arrays each time the fragment resumes. A logged-out user sees only the first menu entry in the
 * primary flavor; in any other flavor the host activity is closed and the login screen is opened
 * instead.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.CollectionActivity;
import com.evrolix.zhongxin.activity.OpinionLoginActivity;
import com.evrolix.zhongxin.activity.OpinionPersonalActivity;
import com.evrolix.zhongxin.activity.SettingActivity;
import com.evrolix.zhongxin.adapter.MenuAdapter;
import com.evrolix.zhongxin.config.FlavorFlags;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.entity.Menu;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.StatusBarUtils;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.evrolix.zhongxin.view.DividerDecoration;

import java.util.List;

public class MenuFragment extends MenuFragment2 {

    private DrawerLayout drawer;

    private View fillView;

    private TextView nameText, collectionText, settingText, unsubscribeText;

    private ImageView backButton;

    private BaseToolbar toolbar;

    private RecyclerView menuList;

    private UserSession userSession;

    private List<Menu> menus;

    private MenuAdapter menuAdapter;

    private String[] menuNames;

    private int[] menuIcons;

    /**
     * One listener serves all header views and tells them apart by identity. The toolbar's back
     * icon opens the drawer, and each navigation branch closes the drawer after starting its
     * activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == backButton) {
                drawer.openDrawer(Gravity.START);
            } else if (v == nameText) {
                // Login state is checked at tap time, so the target follows the current session
                // rather than the state when the view was bound.
                startActivity(new Intent(getContext(), userSession.isLoggedIn() ?
                        OpinionPersonalActivity.class : OpinionLoginActivity.class));
                drawer.closeDrawers();
            } else if (v == collectionText) {
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                drawer.closeDrawers();
            } else if (v == settingText) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                drawer.closeDrawers();
            }
        }
    };

    /**
     * 显示登录后的状态
     */
    private void showLoggedIn() {
        // Each call builds a fresh list and adapter instead of changing the old ones, so repeated
        // onResume calls never stack entries.
        menus = buildMenus(menuNames, menuIcons);
        menuAdapter = new MenuAdapter(this, menus);
        menuList.setAdapter(menuAdapter);
        nameText.setText(userSession.getUserName());
    }

    /**
     * 显示未登录状态
     */
    private void showLoggedOut() {
        // Only index 0 of both arrays is used, so menu_names and the icon array must each hold at
        // least one entry.
        menus = buildMenus(new String[]{menuNames[0]}, new int[]{menuIcons[0]});
        menuAdapter = new MenuAdapter(this, menus);
        menuList.setAdapter(menuAdapter);
        nameText.setText(R.string.unlogin);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        userSession = UserSession.getInstance(getActivity());
        menuNames = getResources().getStringArray(R.array.menu_names);
        menuIcons = loadMenuIcons();
    }

    @Override
    protected void initView(View rootView) {
        menuList = (RecyclerView) findViewById(R.id.refresh_rv_list);
        fillView = findViewById(R.id.menu_v_fill);
        toolbar = (BaseToolbar) findViewById(R.id.menu_bt_bar);
        drawer = (DrawerLayout) findViewById(R.id.menu_dl_drawer);
        nameText = (TextView) findViewById(R.id.menu_tv_name);
        collectionText = (TextView) findViewById(R.id.menu_tv_collection);
        settingText = (TextView) findViewById(R.id.menu_tv_setting);
        unsubscribeText = (TextView) findViewById(R.id.menu_tv_uninterset);
        backButton = toolbar.getBackIv();
        toolbar.setCenterText(FlavorResources.getAppName());
        // The menu items are laid out in a grid two columns wide.
        menuList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        menuList.addItemDecoration(new DividerDecoration());
        backButton.setOnClickListener(clickListener);
        nameText.setOnClickListener(clickListener);
        settingText.setOnClickListener(clickListener);
        unsubscribeText.setOnClickListener(clickListener);
        collectionText.setOnClickListener(clickListener);

        // The view stays hidden, although its click listener is set just above.
        unsubscribeText.setVisibility(View.GONE);

        // On KitKat and later the filler view is set to the status bar height and painted in the
        // flavor's theme colour. On older versions it keeps its size and visibility from the
        // layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = fillView.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(getContext());

            fillView.setLayoutParams(layoutParams);
            fillView.setVisibility(View.VISIBLE);

            fillView.setBackgroundColor(FlavorResources.getThemeColor(getActivity()));
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is checked on every resume, so a login or logout done in another activity shows up
        // when the user returns.
        if (userSession.isLoggedIn()) {
            // 为当前的用户用户名
            showLoggedIn();
        } else {
            if (FlavorFlags.isPrimaryFlavor()) {
                // 为未登陆的用户名
                showLoggedOut();
            } else {
                // 打开登录界面，并将主Activity关闭
                getActivity().finish();
                // finish() only asks the activity to close, so the fragment is still attached when
                // startActivity runs next.
                startActivity(new Intent(getContext(), OpinionLoginActivity.class));
            }
        }
    }

}
