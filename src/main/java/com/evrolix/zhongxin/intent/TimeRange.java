/*
 * Holds a start and an end CalendarModel.CalendarDate, each a fresh no-argument instance until a
 * setter replaces it. The getters return the stored objects themselves, so changes made through
 * them alter this range.
 */
package com.evrolix.zhongxin.intent;

import com.evrolix.zhongxin.adapter.CalendarModel;

import java.io.Serializable;

public class TimeRange implements Serializable {
    private CalendarModel.CalendarDate mStart = new CalendarModel.CalendarDate();
    private CalendarModel.CalendarDate mEnd = new CalendarModel.CalendarDate();

    public CalendarModel.CalendarDate getEnd() {
        return mEnd;
    }

    public CalendarModel.CalendarDate getStart() {
        return mStart;
    }

    public void setEnd(CalendarModel.CalendarDate end) {
        this.mEnd = end;
    }

    public void setStart(CalendarModel.CalendarDate start) {
        this.mStart = start;
    }
}
