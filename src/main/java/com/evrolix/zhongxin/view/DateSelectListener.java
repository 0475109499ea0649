/*
 * Callback for the calendar's range selection. A range arrives over two calls, one per tap.
 * onItemSelected reports a SelectionItem, which has no fields.
 */
package com.evrolix.zhongxin.view;

import com.evrolix.zhongxin.adapter.CalendarModel;

/**
 * 日期范围选择回调
 */
public interface DateSelectListener {

    /**
     * 第一次点击后 end 为 null，第二次点击后为选中的范围
     */
    void onDateRangeSelected(CalendarModel.CalendarDate begin, CalendarModel.CalendarDate end);

    void onItemSelected(SelectionItem item);

    class SelectionItem {
    }
}
