/*
 * Supplies a RecyclerView with one DateView per month and turns day taps into a date range. Every
 * DateView reports clicks back to this adapter, which updates the selectedDays range, tells the
 * listener and redraws every month. onBindViewHolder passes each view its year, month and the
 * current range ends through a string-keyed map. CalendarDate is the day value used throughout,
 * with months counted from 0. DateRange holds a first and last value with no ordering enforced.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evrolix.zhongxin.view.DatePikerView;
import com.evrolix.zhongxin.view.DateSelectListener;
import com.evrolix.zhongxin.view.DateView;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日历的月份适配器：每月一个 DateView，第一次点击选开始日期，第二次点击选结束日期
 */
public class CalendarModel extends RecyclerView.Adapter<CalendarModel.MonthHolder> implements DateView.OnDayClickListener {

    private final Context context;
    private final TypedArray typedArray;
    private final DatePikerView.DatePickerListener params;
    private final DateSelectListener listener;
    /**
     * When params already has a range, this is that same object, so selections made here also
     * change it; otherwise a fresh empty range is used.
     */
    private final DateRange<CalendarDate> selectedDays;

    public CalendarModel(Context context, TypedArray typedArray, DatePikerView.DatePickerListener params, DateSelectListener listener) {
        this.context = context;
        this.typedArray = typedArray;
        this.params = params;
        this.listener = listener;
        this.selectedDays = params.selectedDays != null ? params.selectedDays : new DateRange<CalendarDate>();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DateView dateView = new DateView(context, typedArray, params);
        dateView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dateView.setOnDayClickListener(this);
        return new MonthHolder(dateView);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // 起始月(1-12)之后的第 position 个月
        int months = params.monthStart - 1 + position;
        // Example: with monthStart 11, position 3 gives months = 13, so the year is yearStart + 1
        // and the month is 1, which is February counting from 0.
        HashMap<String, Object> monthParams = new HashMap<>();
        monthParams.put("year", params.yearStart + months / 12);
        monthParams.put("month", months % 12);
        monthParams.put("selected_begin_date", selectedDays.getFirst());
        monthParams.put("selected_last_date", selectedDays.getLast());
        // This cast relies on onCreateViewHolder always using a DateView as the item view.
        DateView dateView = (DateView) holder.itemView;
        dateView.setMonthParams(monthParams);
        dateView.requestLayout();
        dateView.invalidate();
    }

    /**
     * 起始月本身加上其后 monthCount 个月（含当前月）
     */
    @Override
    public int getItemCount() {
        // Example: a monthCount of 11 produces 12 pages.
        return params.monthCount + 1;
    }

    @Override
    public void onDayClick(DateView dateView, CalendarDate date) {
        CalendarDate first = selectedDays.getFirst();
        // The tap closes the range only when a start exists, no end is set yet, and the tapped day
        // is not earlier than the start.
        if (first != null && selectedDays.getLast() == null && !date.before(first)) {
            // The day count includes both ends, and rounding absorbs daylight-saving days of 23 or
            // 25 hours, e.g. a start on the 10th and a tap on the 12th give 2 + 1 = 3.
            long days = Math.round((date.getDate().getTime() - first.getDate().getTime()) / (24 * 3600 * 1000.0)) + 1;
            if (days >= params.leastDaysNum && days <= params.mostDaysNum) {
                selectedDays.setLast(date);
                listener.onDateRangeSelected(first, date);
                notifyDataSetChanged();
                return;
            }
        }
        // 新的范围从这一天开始
        selectedDays.setFirst(date);
        // This path is taken when there is no start, the range is already complete, the day is
        // earlier, or the length falls outside the allowed bounds.
        selectedDays.setLast(null);
        listener.onDateRangeSelected(date, null);
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(DateView itemView) {
            super(itemView);
        }
    }

    /**
     * 日期，month 从 0 开始（同 Calendar.MONTH）
     */
    public static class CalendarDate implements Serializable {
        public int year;
        public int month;
        public int day;

        /**
         * 今天
         */
        public CalendarDate() {
            // Takes today's fields from the default time zone.
            Calendar calendar = Calendar.getInstance();
            setDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }

        public CalendarDate(int year, int month, int day) {
            setDay(year, month, day);
        }

        public void setDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /**
         * 当天 0 点
         */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            // Clearing first zeroes the time fields, so the result is midnight in the default time
            // zone.
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        private int compareTo(CalendarDate other) {
            // Each month is weighted as 31 days, more than any gap between two days of one month,
            // so the sign orders valid dates correctly; e.g. January 31 against February 1 gives
            // -31 + 30 = -1.
            return ((year - other.year) * 12 + month - other.month) * 31 + day - other.day;
        }

        public boolean after(CalendarDate other) {
            // Comparison with null is always false, for after and before alike.
            return other != null && compareTo(other) > 0;
        }

        public boolean before(CalendarDate other) {
            return other != null && compareTo(other) < 0;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CalendarDate && compareTo((CalendarDate) o) == 0;
        }

        @Override
        public int hashCode() {
            // Uses the same weighting as compareTo, so dates that are equal also hash equally.
            return (year * 12 + month) * 31 + day;
        }
    }

    /**
     * 日期范围
     */
    public static class DateRange<K> implements Serializable {
        /**
         * Both ends start as null; for serialization to work, K must itself be Serializable.
         */
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }

        public K getLast() {
            return last;
        }

        public void setFirst(K first) {
            this.first = first;
        }

        public void setLast(K last) {
            this.last = last;
        }
    }
}
