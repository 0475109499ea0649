/*
 * Takes the news flavor from the launcher through login to the main screen and checks its three
 * tabs. It also checks that the toolbar's title and icons follow the selected tab in both
 * directions: tapping a tab moves the pager, and moving the pager moves the tab strip. It relies
 * on `StartSteps.launchAndLogin` for the launch and login, and on seeded server data for the
 * account.
 */
package com.evrolix.zhongxin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.evrolix.zhongxin.view.HomeTabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start in the news flavor: from the launcher through login to the three-tab main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartNewsTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void mainHasThreeTabsAndToolbarFollows() throws Exception {
        // `launchAndLogin` logs in with a real request, so the account it uses has to be on the
        // server first.
        TestSteps.seed(server.get());
        Activity main = StartSteps.launchAndLogin().get();
        assertTrue(main instanceof MainActivity);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        HomeTabLayout tabs = (HomeTabLayout) main.findViewById(R.id.search_result_ctl_tab);
        BaseToolbar toolbar = (BaseToolbar) main.findViewById(R.id.main_bt_bar);
        // The tab views are the children of the layout's first child, so this row is where tabs
        // are counted and tapped.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("首页", toolbar.getCenterTv().getText().toString());
        assertEquals(R.mipmap.ic_home_search, shadowOf(toolbar.getRightIv().getDrawable()).getCreatedFromResId());
        // The colour lands on the bar's inner background view, not on the toolbar itself.
        toolbar.setBackgrounColor(Color.RED);
        assertEquals(Color.RED, ((ColorDrawable) toolbar.findViewById(R.id.bar_rlyt_bg).getBackground()).getColor());
        // Only the home tab shows this right icon, and tapping it starts the search screen.
        toolbar.getRightIv().performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Tapping the second tab both moves the pager to page 1 and retitles the toolbar, which
        // also hides the search icon.
        row.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("工具", toolbar.getCenterTv().getText().toString());
        assertEquals(View.GONE, toolbar.getRightIv().getVisibility());
        ImageView icon = (ImageView) ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertEquals(R.mipmap.ic_main_tool_choose, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Here the change goes the other way: moving the pager selects tab 2 in the strip and
        // changes the title.
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getCurrentTab());
        assertEquals("我的", toolbar.getCenterTv().getText().toString());
    }
}
