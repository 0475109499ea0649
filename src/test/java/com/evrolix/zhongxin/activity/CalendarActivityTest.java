/*
 * Drives the search screen's time filter through to results. It seeds documents dated 50, 37 and
 * 10 days ago, picks the custom-range row in SearchFilterActivity, taps days in CalendarActivity's
 * month list and checks the range text, then searches. tap finds a day's month by counting back
 * from the last adapter position, lays the list out, scans the month view in 10 px steps for the
 * matching cell and sends a down and up touch. day and text compute dates relative to now, so the
 * test does not depend on the date it runs.
 */
package com.evrolix.zhongxin.activity;

import static com.evrolix.zhongxin.TestSteps.add;
import static com.evrolix.zhongxin.TestSteps.back;
import static com.evrolix.zhongxin.TestSteps.login;
import static com.evrolix.zhongxin.TestSteps.next;
import static com.evrolix.zhongxin.activity.ZxbScreens.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrolix.stub.server.StubServer;
import com.evrolix.stub.server.StubServerRule;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.CalendarModel.CalendarDate;
import com.evrolix.zhongxin.view.DateView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The calendar range of the search screen: start and end day, its limits, future days refused. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    @Rule
    public StubServerRule server = new StubServerRule();

    @Test
    public void pickedRangeLimitsTheSearch() throws Exception {
        StubServer s = server.get();
        login(s);
        add(s, "tags", "{id:1, name:'新闻', type:1, tagCode:'101', currencyCode:'', applyRange:'2'}");
        // Only the 37-day document falls in the range picked below, from 40 to 35 days back, and
        // only the 10-day document matches the preset chosen at the end.
        for (int ago : new int[]{50, 37, 10}) {
            add(s, "documents", "{ID:'d" + ago + "', Title:'示例集团 " + ago + "', Time:" + day(-ago).getDate().getTime() + "}");
        }

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.search_llyt_time).performClick();
        SearchFilterActivity picker = next(search, SearchFilterActivity.class).get();
        // Row 2 of the filter list leads to the calendar, as the next step expects
        // CalendarActivity.
        clickRow((RecyclerView) picker.findViewById(R.id.search_filter_rv_list), 2);
        back(search, picker);
        CalendarActivity calendar = next(search, CalendarActivity.class).get();
        RecyclerView months = (RecyclerView) calendar.findViewById(R.id.calendar_dpv_date);
        TextView range = (TextView) calendar.findViewById(R.id.calendar_tv_range);

        CalendarDate today = day(0);
        // Tomorrow lies in the current month only when today is not its last day. At month end the
        // future-day check is skipped, because tap looks for the cell in a month that precedes the
        // list's last item.
        if (today.day < Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH)) {
            tap(months, day(1));
            assertEquals("选择日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
        }
        tap(months, day(-37));
        // A second tap on a day before the start begins the range again on that day, so both ends
        // read day -40.
        tap(months, day(-40));
        assertEquals(text(day(-40)) + " 至 " + text(day(-40)), range.getText().toString());
        // A later tap then closes the range at day -35.
        DateView month = tap(months, day(-35));
        assertEquals(text(day(-40)) + " 至 " + text(day(-35)), range.getText().toString());
        // the month's title band (48dp) above the days picks none
        assertNull(month.getDateAt(month.getWidth() - 1, 40));

        calendar.findViewById(R.id.calendar_tv_sure).performClick();
        back(search, calendar);
        assertEquals(text(day(-40)) + " 至 " + text(day(-35)),
                ((TextView) search.findViewById(R.id.search_tv_time_range)).getText().toString());

        ((EditText) search.findViewById(R.id.search_edt_keyword)).setText("示例集团");
        search.findViewById(R.id.search_btn_search).performClick();
        // Only the document from 37 days back lies between day -40 and day -35.
        assertEquals("[示例集团 37]", "" + ZxbScreens.results(next(search, SearchResultActivity.class).get()));

        // a preset after the custom range ends now again
        search.findViewById(R.id.search_llyt_time).performClick();
        picker = next(search, SearchFilterActivity.class).get();
        // Row 1 is a preset; choosing it after the custom range makes the range end at the current
        // time again.
        clickRow((RecyclerView) picker.findViewById(R.id.search_filter_rv_list), 1);
        back(search, picker);
        search.findViewById(R.id.search_btn_search).performClick();
        assertEquals("[示例集团 10]", "" + ZxbScreens.results(next(search, SearchResultActivity.class).get()));
    }

    /**
     * Gives today shifted by offset days, with Calendar.add handling wraps across months and
     * years. month is Calendar's zero-based month.
     */
    private static CalendarDate day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(CalendarDate d) {
        // Adds one to the zero-based month and pads month and day to two digits, so month 0 and
        // day 5 print as 01 and 05.
        return String.format("%d-%02d-%02d", d.year, d.month + 1, d.day);
    }

    /** A finger lifted on the day's cell of its month (the months end with the current one). */
    private static DateView tap(RecyclerView months, CalendarDate date) {
        // An exact 480 by 8000 measure and layout gives the month views a real size, so getDateAt
        // can map coordinates to cells.
        months.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        months.layout(0, 0, 480, 8000);
        CalendarDate now = day(0);
        // The last adapter item is the current month, so the target lies that many months back.
        // For example, from month 2 to month 11 of the year before is 1*12 + 2 - 11 = 3 months,
        // which gives position count - 4.
        int position = months.getAdapter().getItemCount() - 1 - ((now.year - date.year) * 12 + now.month - date.month);
        // Scrolling and then laying out again binds the target month's holder before it is
        // fetched.
        months.scrollToPosition(position);
        months.layout(0, 0, 480, 8000);
        DateView month = (DateView) months.findViewHolderForAdapterPosition(position).itemView;
        // Scans the month in 10 px steps and uses the first point whose cell is the date.
        for (int y = 0; y < month.getHeight(); y += 10) {
            for (int x = 0; x < month.getWidth(); x += 10) {
                if (date.equals(month.getDateAt(x, y))) {
                    // A down and an up at the same point make a lifted finger on that cell, which
                    // is what selects the day.
                    month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                    return month;
                }
            }
        }
        throw new AssertionError("no cell for " + text(date));
    }
}
