/*
 * Supplies pages to a ViewPager from a fragment list built once in the constructor. The list now
 * holds a single NewsListFragment, so getCount is 1 and position 0 is the only valid page.
 */
package com.evrolix.zhongxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.zhongxin.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 * Tab Pager管理器
 */
public class HomeTabPagerAdapter extends FragmentPagerAdapter{
    private List<Fragment> fragments = new ArrayList<>();
    public HomeTabPagerAdapter(FragmentManager fm) {
        super(fm);
        // Each fragment added becomes a page, in list order.
        fragments.add(new NewsListFragment());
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
