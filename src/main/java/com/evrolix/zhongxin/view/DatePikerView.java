/*
 * A vertical RecyclerView used as a calendar for choosing a date range. The constructor reads the
 * view's styled attributes once and keeps them. setParameter builds a CalendarModel adapter from
 * those attributes, the DatePickerListener settings and the selection callback, then scrolls to
 * the last item.
 */
package com.evrolix.zhongxin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.CalendarModel;

/**
 * 日历控件：按月纵向排列的 DateView 列表，选择一个日期范围
 */
public class DatePikerView extends RecyclerView {

    // 每个 DateView 创建时都要读取，所以不回收
    private final TypedArray typedArray;

    public DatePikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.DatePikerView);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 设置月份范围与已选日期，显示最后一个月
     */
    public void setParameter(DatePickerListener params, DateSelectListener listener) {
        // Until setParameter is called the view has no adapter and shows nothing. Each call
        // replaces the adapter, together with its selection state.
        CalendarModel model = new CalendarModel(getContext(), typedArray, params, listener);
        setAdapter(model);
        scrollToPosition(model.getItemCount() - 1);
    }

    /**
     * 日历参数
     */
    public static class DatePickerListener {
        public int yearStart;
        // 1-12
        public int monthStart;
        // 起始月之后显示的月数
        public int monthCount;
        public int leastDaysNum;
        public int mostDaysNum;
        public CalendarModel.DateRange<CalendarModel.CalendarDate> selectedDays;
    }
}
