/*
 * Runs the warning screen and the subject list against data seeded on the stub server. The warning
 * screen's tab 0 lists warnings of plan type 4 and tab 1 lists those of plan type 5. Its filter
 * screen narrows tab 0 to one group and hands the choice back through `back`. The subject list
 * expands a group and opens a subject in the search results. `shows` polls a pager page's list
 * until it shows the expected titles.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.add;
import static com.evrolix.zhongxin.TestSteps.await;
import static com.evrolix.zhongxin.TestSteps.back;
import static com.evrolix.zhongxin.TestSteps.login;
import static com.evrolix.zhongxin.TestSteps.next;
import static com.evrolix.zhongxin.activity.ZxbScreens.clickRow;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.intent.WarnFilterData;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** The warning screen (WarnActivity) with its tabs and filter, the subject list screen. */
@RunWith(RobolectricTestRunner.class)
public class WarnAndSubjectScreensTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void warnTabsAndFilter() throws Exception {
        StubServer s = server.get();
        login(s);
        // Two groups with three plans, and one warning per plan. Plan type 4 occurs in both
        // groups, so tab 0 expects two titles and tab 1 only one.
        add(s, "warnGroups", "{id:1, categoryName:'舆情预警', prewarningPlanList:[{id:11, name:'热点方案', planType:4}, {id:12, name:'敏感方案', planType:5}]}");
        add(s, "warnGroups", "{id:2, categoryName:'行业预警', prewarningPlanList:[{id:21, name:'行业方案', planType:4}]}");
        String today = DateUtil.formatTime(System.currentTimeMillis());
        add(s, "warns", "{id:1, title:'热点一', time:'" + today + "', classifyId:1, planId:11, planType:4, name:'热点方案'}");
        add(s, "warns", "{id:2, title:'敏感一', time:'" + today + "', classifyId:1, planId:12, planType:5, name:'敏感方案'}");
        add(s, "warns", "{id:3, title:'行业一', time:'" + today + "', classifyId:2, planId:21, planType:4, name:'行业方案'}");

        final WarnActivity warn = Robolectric.buildActivity(WarnActivity.class).setup().get();
        ViewPager pager = (ViewPager) warn.findViewById(R.id.warn_vp_pager);
        shows(pager, 0, "[热点一, 行业一]");
        ((ViewGroup) ((ViewGroup) warn.findViewById(R.id.warn_stl_tab)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        shows(pager, 1, "[敏感一]");
        pager.setCurrentItem(0);

        // the groups have arrived when the screen holds a filter for them
        final Field hotFilter = WarnActivity.class.getDeclaredField("hotFilter");
        hotFilter.setAccessible(true);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((WarnFilterData) hotFilter.get(warn)).getGroups().size() == 3;
            }
        });
        warn.findViewById(R.id.bar_tv_right).performClick();
        WarnFilterActivity filter = next(warn, WarnFilterActivity.class).get();
        // Row 0 is that first row, so row 1 is the first seeded group. Its plan-type-4 warning,
        // 热点一, is all that remains on tab 0.
        clickRow((RecyclerView) filter.findViewById(R.id.warn_filter_rv_group), 1);
        filter.findViewById(R.id.warn_filter_tv_sure).performClick();
        back(warn, filter);
        shows(pager, 0, "[热点一]");
    }

    @Test
    public void filterOpensBeforeAnyGroupAnswer() throws Exception {
        // no session: the group request is refused, as when its answer has not come yet
        WarnActivity warn = Robolectric.buildActivity(WarnActivity.class).setup().get();
        warn.findViewById(R.id.bar_tv_right).performClick();
        WarnFilterActivity filter = next(warn, WarnFilterActivity.class).get();
        assertEquals(1, ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_group)).getAdapter().getItemCount());
        filter.findViewById(R.id.warn_filter_tv_sure).performClick();
    }

    @Test
    public void subjectListOpensASubject() throws Exception {
        StubServer s = server.get();
        login(s);
        add(s, "tags", "{id:1, name:'新闻', type:1, tagCode:'101', currencyCode:'', applyRange:'1'}");
        add(s, "subjectGroups", "{name:'重点专题', orderId:1, typeId:6, nodeslist:[{id:1, name:'示例集团', type:1, keyWord:'示例集团',"
                + " siteType:'1', beginTime:'2024-01-01 00:00:00', endTime:'2030-01-01 00:00:00'}]}");

        SubjectListActivity screen = Robolectric.buildActivity(SubjectListActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.refresh_elv_expandable_list);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getExpandableListAdapter().getGroupCount() == 1;
            }
        });
        // Position 0 is the group header, and clicking it expands the group. Flat position 1 is
        // then the group's only subject.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        SearchResultActivity results = next(screen, SearchResultActivity.class).get();
        // The subject travels to the results screen as a serializable extra.
        assertEquals("示例集团", ((SearchIntentData) results.getIntent().getSerializableExtra("extra_data")).getSubject().getName());
    }

    /** Waits until a page of the pager shows these warning titles. */
    private static void shows(ViewPager pager, int position, final String titles) throws Exception {
        // For a page that already exists `instantiateItem` returns the pager's fragment, so its
        // list is the one on screen.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.refresh_rv_list);
        // The assert in `finally` also runs when `await` gives up, so a timeout reports the
        // expected titles next to the ones shown.
        try {
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return titles.equals(ZxbScreens.texts(list, R.id.warn_tv_title).toString());
                }
            });
        } finally {
            assertEquals(titles, ZxbScreens.texts(list, R.id.warn_tv_title).toString());
        }
    }
}
