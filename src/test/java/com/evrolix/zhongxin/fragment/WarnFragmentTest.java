/*
 * Covers the warnings tab: two list pages, the filter screen, and how opening a warning changes
 * the list. Warning groups with plans of type 4 and 5 are seeded, plus four warnings of different
 * ages. The tab splits them between the current page (page 0) and the history page (page 1), the
 * latter holding the type-5 plan's warning. The test then narrows the list through the filter and
 * opens the top warning. That warning's title turns grey, and after a retry with the unread filter
 * still active it drops out of the list.
 */
package com.evrolix.zhongxin.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.TestSteps;
import com.evrolix.zhongxin.activity.MainActivity;
import com.evrolix.zhongxin.activity.WarnFilterActivity;
import com.evrolix.zhongxin.intent.WebPageData;
import com.evrolix.zhongxin.util.DateUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The warnings tab, its two pages, its filter and opening a warning. */
@RunWith(RobolectricTestRunner.class)
public class WarnFragmentTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    /**
     * Seeds one warning whose time is age milliseconds before now, tied to a group by classifyId
     * and to a plan by planId and planType.
     */
    private void warn(int id, String title, int group, int plan, int type, long age) throws Exception {
        TestSteps.add(server.get(), "warns", "{id:" + id + ", title:'" + title + "', keyWord:'集团', time:'"
                + DateUtil.formatTime(System.currentTimeMillis() - age) + "', groupName:'示例网', name:'方案" + plan + "', classifyId:" + group
                + ", planId:" + plan + ", planType:" + type + ", interfaceType:1, url:'https://files.service.example/z5/" + id + ".html'}");
    }

    private static TextView title(RecyclerView list, int row) {
        return (TextView) list.getChildAt(row).findViewById(R.id.warn_tv_title);
    }

    @Test
    public void pagesFilterAndOpeningMarksRead() throws Exception {
        TestSteps.login(server.get());
        // Group 1 holds plan 11 (type 4) and plan 12 (type 5); group 2 holds plan 21 (type 4).
        TestSteps.add(server.get(), "warnGroups", "{id:1, categoryName:'舆情', prewarningPlanList:[{id:11, name:'方案11', planType:4}, {id:12, name:'方案12', planType:5}]}");
        TestSteps.add(server.get(), "warnGroups", "{id:2, categoryName:'其他', prewarningPlanList:[{id:21, name:'方案21', planType:4}]}");
        // 501 and 504 belong to group 1 plan 11, at one minute and ten days old; 502 is group 2 at
        // two minutes; 503 is the type-5 plan's warning.
        warn(501, "集团年报", 1, 11, 4, 60000L);
        warn(502, "集团公告", 2, 21, 4, 120000L);
        warn(503, "集团风险", 1, 12, 5, 60000L);
        warn(504, "集团旧闻", 1, 11, 4, 10 * 86400000L);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_vp_pager);
        pager.setCurrentItem(2);
        WarnFragment warns = (WarnFragment) pager.getAdapter().instantiateItem(pager, 2);
        // Page 0 lists current warnings and page 1 the history, which expects only 503, the type-5
        // one.
        WarnListFragment current = (WarnListFragment) warns.getPagerAdapter().getItem(0);
        final RecyclerView list = (RecyclerView) current.getView().findViewById(R.id.refresh_rv_list);
        RecyclerView history = (RecyclerView) warns.getPagerAdapter().getItem(1).getView().findViewById(R.id.refresh_rv_list);
        // Two current rows are expected before filtering, 504 being left out at ten days old.
        TestSteps.await(TestSteps.rows(list, 2));
        TestSteps.await(TestSteps.rows(history, 1));
        assertEquals("集团风险", title(history, 0).getText().toString());
        Spanned spanned = (Spanned) title(list, 0).getText();
        // The title's first background span must cover exactly the keyword that every seeded
        // warning carries.
        BackgroundColorSpan span = spanned.getSpans(0, spanned.length(), BackgroundColorSpan.class)[0];
        assertEquals("集团", spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());

        // the last month, group 舆情, its plan 方案11, unread
        main.findViewById(R.id.bar_tv_right).performClick();
        WarnFilterActivity filter = TestSteps.next(main, WarnFilterActivity.class).get();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_range)).getChildAt(3).performClick();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_group)).getChildAt(1).performClick();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_program)).getChildAt(1).performClick();
        ((RecyclerView) filter.findViewById(R.id.warn_filter_rv_state)).getChildAt(1).performClick();
        filter.findViewById(R.id.warn_filter_tv_sure).performClick();
        TestSteps.back(main, filter);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Traced: last month keeps 504, group 1 with plan 11 leaves 501 and 504, and
                // newest first puts 504 at row 1.
                return list.getAdapter().getItemCount() == 2 && title(list, 1).getText().toString().equals("集团旧闻");
            }
        });

        // Row 0 is 501, so the started web page must carry that warning's url.
        list.getChildAt(0).performClick();
        WebPageData page = (WebPageData) shadowOf(main).getNextStartedActivity().getSerializableExtra("extra_data");
        assertEquals("https://files.service.example/z5/501.html", page.getUrl());
        final int grey = main.getResources().getColor(R.color.gray_ABABAB);
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A grey title marks the warning as read.
                return title(list, 0).getCurrentTextColor() == grey;
            }
        });
        // Reloading with the unread filter still set drops 501, now read, which leaves only 504.
        current.onRetry();
        TestSteps.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1 && title(list, 0).getText().toString().equals("集团旧闻");
            }
        });
    }
}
