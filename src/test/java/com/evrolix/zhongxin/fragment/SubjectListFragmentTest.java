/*
 * Exercises subject screens against a stub server seeded per test. The first test walks the whole
 * path: it loads the grouped subject list, reorders it, opens one subject's results, and then
 * refilters them through the filter screen, with the list's order and contents traced from the
 * seeded document ages. The second test shows that a subject whose site types name no known tag
 * ends on the fail view, while an empty segment among the types is skipped. The third opens the
 * filter for a subject that has already ended and checks that the starting range stays inside its
 * period.
 */
package com.evrolix.zhongxin.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.SearchResultActivity;
import com.evrolix.zhongxin.activity.SubjectFilterActivity;
import com.evrolix.zhongxin.entity.ParentSubject;
import com.evrolix.zhongxin.entity.Subject;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.intent.SubjectFilterData;
import com.evrolix.zhongxin.util.DateUtil;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.concurrent.Callable;

/** The subjects tab, a subject's results by source tag and the subject filter. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Captured once per test, so every seeded age and the begin time of the current subject are
     * measured from the same instant.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Seeds one document stamped age milliseconds before now. For example, age 3600000 means one
     * hour old. The shared topic ids let documents fold together.
     */
    private void doc(String id, String title, String content, String topic, long age) throws Exception {
        TestSteps.add(server.get(), "documents", "{ID:'" + id + "', Title:'" + title + "', Content:'" + content + "', topicID:'" + topic
                + "', Url:'https://files.service.example/z4/" + id + ".html', Time:" + (now - age) + ", siteType:1}");
    }

    /**
     * Reads the title of a laid-out row; the row index is the child index, so it is valid only for
     * rows currently on screen.
     */
    private static String text(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.search_result_tv_title)).getText().toString();
    }

    @Test
    public void groupedSubjectsOpenResultsByTagAndFilterReloads() throws Exception {
        TestSteps.login(server.get());
        // The current subject began 60 days ago and runs on; the past subject ended years back.
        // Each has its own orderId.
        TestSteps.add(server.get(), "subjectGroups", "{name:'重点专题', orderId:1, nodeslist:[{id:1, name:'集团专题', type:1, keyWord:'集团',"
                + " siteType:'5', beginTime:'" + DateUtil.formatTime(now - 60 * 86400000L) + "', endTime:'2030-01-01 00:00:00'}]}");
        TestSteps.add(server.get(), "subjectGroups", "{name:'往期专题', orderId:2, nodeslist:[{id:2, name:'旧专题', type:1, keyWord:'旧',"
                + " siteType:'5', beginTime:'2019-01-01 00:00:00', endTime:'2020-01-01 00:00:00'}]}");
        // Of the two tags, only id 5 is named by the subject's siteType '5', so the results screen
        // should get exactly one tab.
        TestSteps.add(server.get(), "tags", "{id:5, name:'新闻', type:0, tagCode:'1', currencyCode:'', applyRange:'1'}");
        TestSteps.add(server.get(), "tags", "{id:6, name:'论坛', type:0, tagCode:'2', currencyCode:'', applyRange:'1'}");
        // d1 is one hour old with the keyword in its title, d2 is two hours old with the keyword
        // only in its content, and both share topic t1. d3 is five days old and d4 is twenty.
        doc("d1", "集团甲", "", "t1", 3600000L);
        doc("d2", "甲", "集团", "t1", 7200000L);
        doc("d3", "集团乙", "", "t2", 5 * 86400000L);
        doc("d4", "集团丙", "", "t3", 20 * 86400000L);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        pager.setCurrentItem(1);
        // instantiateItem on an existing page returns the fragment the pager already holds instead
        // of making a new one.
        final ExpandableListView groups = (ExpandableListView) ((SubjectListFragment) pager.getAdapter().instantiateItem(pager, 1))
                .getView().findViewById(R.id.refresh_elv_expandable_list);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return groups.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        // The right toolbar icon reverses the group order, so afterwards the past group is at
        // index 0 and the current group is at index 1.
        main.findViewById(R.id.bar_iv_right).performClick();
        assertEquals("往期专题", ((ParentSubject) groups.getExpandableListAdapter().getGroup(0)).getName());
        groups.expandGroup(1);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three visible children: the two group headers plus the single subject of the
                // expanded group.
                return groups.getChildCount() == 3;
            }
        });
        // Flat position 2 is the current subject under the second header.
        groups.performItemClick(groups.getChildAt(2), 2, 0);

        SearchResultActivity results = TestSteps.next(main, SearchResultActivity.class).get();
        final ViewPager tabs = (ViewPager) results.findViewById(R.id.search_result_vp_page);
        // The tabs adapter is set only after the tags have loaded, so it is null until then.
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getAdapter() != null;
            }
        });
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("新闻", tabs.getAdapter().getPageTitle(0));
        final RecyclerView list = (RecyclerView) ((SearchResultFragment) tabs.getAdapter().instantiateItem(tabs, 0))
                .getView().findViewById(R.id.refresh_rv_list);
        // Within the starting range neither d3 nor d4 counts, and the list shows two rows with the
        // newest, d1, first.
        TestSteps.await(TestSteps.rows(list, 2));
        assertEquals("集团甲", text(list, 0));

        // custom range from ten days back, fold similar, title only, oldest first
        results.findViewById(R.id.bar_tv_right).performClick();
        SubjectFilterActivity filter = TestSteps.next(results, SubjectFilterActivity.class).get();
        ((RecyclerView) filter.findViewById(R.id.subject_filter_rv_range)).getChildAt(4).performClick();
        filter.findViewById(R.id.subject_filter_tv_time_begin).performClick();
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, -10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker to ten days before today. Idling after the positive button delivers the
        // chosen date to the begin field.
        picker.updateDate(begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) filter.findViewById(R.id.subject_filter_rv_fold)).getChildAt(1).performClick();
        ((RecyclerView) filter.findViewById(R.id.subject_filter_rv_match)).getChildAt(1).performClick();
        ((RecyclerView) filter.findViewById(R.id.subject_filter_rv_sort)).getChildAt(2).performClick();
        filter.findViewById(R.id.subject_filter_tv_sure).performClick();
        TestSteps.back(results, filter);

        // Traced: the ten-day range drops d4, folding merges d1 and d2 on topic t1, and title-only
        // matching excludes d2 in any case. Oldest first then gives d3 (five days old) followed by
        // d1 (one hour old).
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2 && text(list, 0).equals("集团乙");
            }
        });
        assertEquals("集团甲", text(list, 1));
    }

    @Test
    public void subjectWithoutMatchingTagShowsFailView() throws Exception {
        TestSteps.login(server.get());
        TestSteps.add(server.get(), "tags", "{id:5, name:'新闻', type:0, tagCode:'1', currencyCode:'', applyRange:'1'}");
        // siteType '9' names no seeded tag, so no tab can be built and the fail view is expected.
        Subject subject = new Gson().fromJson("{id:3, name:'论坛专题', type:1, keyWord:'集团', siteType:'9',"
                + " beginTime:'2024-01-01 00:00:00', endTime:'2030-01-01 00:00:00'}", Subject.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("extra_data", new SearchIntentData(subject.getName(), subject));
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, open).setup().get();
        TestSteps.await(TestSteps.visible(results.findViewById(R.id.search_result_llyt_fail)));

        // an empty segment between the site types names no tag; the other one still opens
        subject.setSiteType("9,,5");
        // putExtra on the same key replaces the earlier data, so the second screen gets the '9,,5'
        // types.
        open.putExtra("extra_data", new SearchIntentData(subject.getName(), subject));
        final ViewPager tabs = (ViewPager) Robolectric.buildActivity(SearchResultActivity.class, open).setup().get()
                .findViewById(R.id.search_result_vp_page);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getAdapter() != null;
            }
        });
        assertEquals("新闻", tabs.getAdapter().getPageTitle(0));
    }

    @Test
    public void shortRangeOfAnEndedSubjectStaysInIt() throws Exception {
        // The subject ended in 2020. No login or seeding is done in this test; it reads only the
        // filter's own screen and result.
        Subject subject = new Gson().fromJson("{id:2, name:'旧专题', type:1, keyWord:'旧', siteType:'5',"
                + " beginTime:'2019-01-01 00:00:00', endTime:'2020-01-01 00:00:00'}", Subject.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SubjectFilterActivity.class)
                .putExtra("extra_data", new SubjectFilterData(subject));
        SubjectFilterActivity filter = Robolectric.buildActivity(SubjectFilterActivity.class, open).setup().get();
        // the 3-day range, chosen at start, shows the subject's whole period
        assertEquals("2019-01-01", ((TextView) filter.findViewById(R.id.subject_filter_tv_time_begin)).getText().toString());
        filter.findViewById(R.id.subject_filter_tv_sure).performClick();
        SubjectFilterData result = (SubjectFilterData) shadowOf(filter).getResultIntent().getSerializableExtra("extra_data");
        // The returned range equals the subject's own begin and end days.
        assertEquals("2019-01-01 2020-01-01", result.getBeginTime() + " " + result.getEndTime());
    }
}
