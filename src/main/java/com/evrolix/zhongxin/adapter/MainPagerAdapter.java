/*
 * Supplies the main screen's fragments to a ViewPager, and the build flavor decides which set is
 * used. All fragments are created once in the constructor. getItem hands back those same
 * instances, so the order of the add calls is the page order.
 */
package com.evrolix.zhongxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.zhongxin.config.Flavor;
import com.evrolix.zhongxin.fragment.AnalyzeFragment;
import com.evrolix.zhongxin.fragment.HomeFragment;
import com.evrolix.zhongxin.fragment.LatestDataFragment;
import com.evrolix.zhongxin.fragment.MenuFragment2;
import com.evrolix.zhongxin.fragment.MyFragment;
import com.evrolix.zhongxin.fragment.MyFragment2;
import com.evrolix.zhongxin.fragment.SubjectListFragment;
import com.evrolix.zhongxin.fragment.WarnFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment的适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        // Flavor 3 gets the five pages below in this order; any other flavor value gets the three
        // in the else branch.
        if(Flavor.getFlavor() == 3){
            fragments.add(new LatestDataFragment());
            fragments.add(new SubjectListFragment());
            fragments.add(new WarnFragment());
            fragments.add(new AnalyzeFragment());
            fragments.add(new MyFragment2());
        }else {
            fragments.add(new HomeFragment());
            fragments.add(new MenuFragment2());
            fragments.add(new MyFragment());
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt instance rather than creating a new fragment for each request.
        return fragments.get(position);
    }

}
