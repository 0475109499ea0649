package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.CalendarModel;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.intent.TimeRange;
import com.evrolix.zhongxin.view.DatePikerView;
import com.evrolix.zhongxin.view.DateSelectListener;

import java.util.Calendar;

/**
 * <b>功能描述：</b>日历界面<br>
 */
public class CalendarActivity extends BaseStatusActivity {
    /**
     * Picks a date range within the last 12 months and returns it in the TimeRange extra, which is
     * edited in place as the selection changes.
     */
    private TextView sureView;
    private TextView rangeView;
    private DatePikerView datePicker;

    private TimeRange rangeData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        rangeData = (TimeRange) getExtraData();
    }

    @Override
    protected void initViews() {
        sureView = (TextView) findViewById(R.id.calendar_tv_sure);
        rangeView = (TextView) findViewById(R.id.calendar_tv_range);
        datePicker = (DatePikerView) findViewById(R.id.calendar_dpv_date);

        DatePikerView.DatePickerListener listener = new DatePikerView.DatePickerListener();
        // Calendar.MONTH is zero-based, hence the +1. If the current month is April, the picker
        // starts at month 4 of the previous year and shows it and the 12 months after it, up to
        // the current one (CalendarModel shows monthCount + 1 months).
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -12);
        listener.yearStart = calendar.get(Calendar.YEAR);
        listener.monthStart = calendar.get(Calendar.MONTH) + 1;
        listener.monthCount = 12;
        // The picker is allowed a range of 1 to 366 days.
        listener.leastDaysNum = 1;
        listener.mostDaysNum = 366;
        listener.selectedDays = new CalendarModel.DateRange<>();
        listener.selectedDays.setFirst(rangeData.getStart());
        listener.selectedDays.setLast(rangeData.getEnd());

        datePicker.setParameter(listener, pickerListener);
        // Called directly so the range label shows the passed-in range before the user touches the
        // picker.
        pickerListener.onDateRangeSelected(rangeData.getStart(), rangeData.getEnd());

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult(RESULT_OK, rangeData);
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    private DateSelectListener pickerListener = new DateSelectListener() {
        @Override
        public void onDateRangeSelected(CalendarModel.CalendarDate begin, CalendarModel.CalendarDate end) {
            // When begin is null, beginDate stays empty and the start in rangeData is not set from it.
            String beginDate = "";
            if(begin != null) {
                // CalendarDate.month is zero-based here: month 0, day 5 of year 2020 formats as
                // "2020-01-05".
                beginDate = String.format("%s-%02d-%02d", begin.year, begin.month + 1, begin.day);
                rangeData.setStart(begin);
            }
            // With no end yet, the label shows the start date twice and rangeData ends on the start
            // day too.
            String endDate = beginDate;
            if(end != null) {
                endDate = String.format("%s-%02d-%02d", end.year, end.month + 1, end.day);
                rangeData.setEnd(end);
            } else {
                rangeData.setEnd(begin);
            }

            // The string resource takes both dates and may contain markup, so it goes through
            // Html.fromHtml before display.
            Spanned data = Html.fromHtml(getResources().getString(R.string.calendar_time_range, beginDate, endDate));
            rangeView.setText(data);
        }

        @Override
        public void onItemSelected(DateSelectListener.SelectionItem item) {

        }
    };
}
