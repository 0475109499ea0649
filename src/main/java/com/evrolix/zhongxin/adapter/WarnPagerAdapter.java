/*
 * Feeds a ViewPager with two fixed WarnListFragment pages that differ only in the state each one
 * is given.
 */
package com.evrolix.zhongxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.zhongxin.fragment.WarnListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警列表ViewPagerAdapter
 */
public class WarnPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both pages are built up front. Index 0 is the hot list (state 1) and index 1 the sensitive
     * list (state 2), so page order follows the order they are added.
     */
    private List<WarnListFragment> fragments;

    public WarnPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<>();
        WarnListFragment hotFragment = new WarnListFragment();
        // switchState is called on each fragment before it is attached to any FragmentManager.
        hotFragment.switchState(1);
        fragments.add(hotFragment);
        WarnListFragment sensitiveFragment = new WarnListFragment();
        sensitiveFragment.switchState(2);
        fragments.add(sensitiveFragment);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
