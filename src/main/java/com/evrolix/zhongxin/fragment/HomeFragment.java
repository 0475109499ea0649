/*
 * Home screen with a sliding tab bar tied to a ViewPager; HomeTabPagerAdapter supplies the pages,
 * and the bar receives their titles and the flavor's theme color for its selected text and
 * indicator.
 */
package com.evrolix.zhongxin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.HomeTabPagerAdapter;
import com.evrolix.zhongxin.base.BaseFragment;
import com.evrolix.zhongxin.config.FlavorResources;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View resultView) {
        tabLayout = (SlidingTabLayout) findViewById(R.id.home_stl_tab);
        tabLayout.setTextSelectColor(FlavorResources.getThemeColor(getActivity()));
        tabLayout.setIndicatorColor(FlavorResources.getThemeColor(getActivity()));
        viewPager = (ViewPager) findViewById(R.id.home_vp_page);
        HomeTabPagerAdapter adapter = new HomeTabPagerAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);
        // The tab library expects one title per page, so this array must match the adapter's page
        // count.
        tabLayout.setViewPager(viewPager,new String[]{"推荐"});
    }

    @Override
    protected void initEvent() {

    }
}
