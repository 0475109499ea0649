/*
 * Shows the menu as a two-column grid. initView reads the names and icons from array resources,
 * buildMenus turns them into Menu items for the current flavor, and MenuAdapter calls back
 * onMenuClick. onMenuClick maps the clicked position back to a MENU_SCREENS entry. Both places
 * check the primary flavor, so the shift by one stays consistent between building and clicking.
 */
package com.evrolix.zhongxin.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.CollectionActivity;
import com.evrolix.zhongxin.activity.NewListActivity;
import com.evrolix.zhongxin.activity.SearchActivity;
import com.evrolix.zhongxin.activity.SubjectListActivity;
import com.evrolix.zhongxin.activity.WarnActivity;
import com.evrolix.zhongxin.activity.WebsiteListActivity;
import com.evrolix.zhongxin.adapter.MenuAdapter;
import com.evrolix.zhongxin.base.BaseRefreshFragment;
import com.evrolix.zhongxin.config.FlavorFlags;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.entity.Menu;
import com.evrolix.zhongxin.view.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具页：两列的菜单格子，每一项打开对应的界面（侧滑菜单 MenuFragment 也用它的菜单）
 */
public class MenuFragment2 extends BaseRefreshFragment {

    /**
     * The screens of the menu_names / menu_icons entries, in the same order.
     */
    private static final Class[] MENU_SCREENS = {NewListActivity.class, WarnActivity.class,
            SubjectListActivity.class, WebsiteListActivity.class, CollectionActivity.class, SearchActivity.class};

    /**
     * 构建侧滑菜单
     */
    protected List<Menu> buildMenus(String[] menuNames, int[] menuIcons) {
        // Items keep the menu_names order, so a built position equals the resource index, minus
        // one outside the primary flavor.
        List<Menu> menus = new ArrayList<>();
        // Only the primary flavor keeps entry 0. Other flavors start at 1, so with one-element
        // arrays they get an empty list. menuIcons must be at least as long as menuNames.
        for (int i = FlavorFlags.isPrimaryFlavor() ? 0 : 1; i < menuNames.length; i++) {
            Menu menu = new Menu(menuNames[i], menuIcons[i]);
            // Entry 0 exists only in the primary flavor, and its name is replaced by the flavor's
            // today-news title.
            if (i == 0) {
                menu.setName(FlavorResources.getTodayNewsTitle());
            }
            menus.add(menu);
        }
        return menus;
    }

    /**
     * Resolves the menu_icons array into resource ids. Entries that are not resources become 0.
     */
    protected int[] loadMenuIcons() {
        // A typed array is used so that each item's drawable reference can be read with
        // getResourceId.
        TypedArray icons = getResources().obtainTypedArray(R.array.menu_icons);
        int[] menuIcons = new int[icons.length()];
        for (int i = 0; i < menuIcons.length; i++) {
            menuIcons[i] = icons.getResourceId(i, 0);
        }
        return menuIcons;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView menuList = (RecyclerView) findViewById(R.id.refresh_rv_list);
        // Span count 2 gives the two columns.
        menuList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        menuList.addItemDecoration(new DividerDecoration());
        // Names and icons are paired by index inside buildMenus; both arrays are read again each
        // time the view is created.
        menuList.setAdapter(new MenuAdapter(this, buildMenus(getResources().getStringArray(R.array.menu_names), loadMenuIcons())));
    }

    @Override
    protected void initEvent() {
    }

    /**
     * index is the position in the built list, which skips entry 0 outside the primary flavor.
     */
    public void onMenuClick(int index, Menu menu) {
        // Example: outside the primary flavor the first shown item has index 0 and opens
        // MENU_SCREENS[1], WarnActivity; in the primary flavor index 0 opens NewListActivity.
        // MENU_SCREENS needs an entry for every position menu_names can produce.
        startActivity(new Intent(getActivity(), MENU_SCREENS[FlavorFlags.isPrimaryFlavor() ? index : index + 1]));
    }
}
