/*
 * Draws one calendar month as a custom view: a month-and-year title in a band of height topOffset,
 * then the day numbers in rows of daysPerWeek cells, with past days, the selected begin and last
 * days and the days between them styled differently. setMonthParams must run first, because it
 * sets the month, year, leading offset, day count and row count that onMeasure, drawDays and
 * getDateAt all read. Colours and sizes come from the DatePikerView attributes passed to the
 * constructor. A finger lifted over a day goes through getDateAt, is refused with a toast if its
 * time is later than the start of today, and otherwise reaches the listener through
 * dispatchDayClick.
 */
package com.evrolix.zhongxin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;

import com.evrolix.undroidlib.util.ToastUtil;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.CalendarModel.CalendarDate;
import com.evrolix.zhongxin.util.CalendarUtil;

import java.security.InvalidParameterException;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashMap;

public class DateView extends View {

    private final StringBuilder monthTitleBuilder;
    //当前月份
    protected int month;
    //当前年份
    protected int year;
    //控件宽
    protected int viewWidth;
    //一行
    protected static int DEFAULT_CELL_HEIGHT = 32;
    //单元格宽度
    protected int cellWidth = DateView.DEFAULT_CELL_HEIGHT;
    //单元格高度
    protected int cellHeight = DateView.DEFAULT_CELL_HEIGHT;
    //左右边距
    protected int padding = 0;
    //当前月的天数
    protected int daysInMonth;
    //星期数
    private int rowCount;
    protected boolean hasToday = false;
    protected int todayDay = -1;
    //星期天开始
    protected int weekStart = 1;
    //星期，七天
    protected int daysPerWeek = 7;
    /**
     * Calendar.DAY_OF_WEEK of the month's first day (1 = Sunday to 7 = Saturday), set by
     * setMonthParams and read only through leadingOffset.
     */
    private int firstDayOffset = 0;
    /**
     * These text sizes and topOffset are static, so each new DateView overwrites them for every
     * instance; cellHeight stays per instance.
     */
    protected static int monthTextSize;
    protected static int weekTextSize;
    protected static int topOffset;
    protected static int dayTextSize;
    private static int selectedDayTextSize;
    protected int selectedCircleColor;
    protected int selectedTextColor;
    /**
     * Read once in the constructor; when false, days before today are drawn in the plain day
     * colour and their clicks are dropped.
     */
    private final Boolean previousDayEnabled;
    private DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();

    protected int todayColor;
    protected int monthColor;
    protected int weekColor;
    protected int dayColor;

    protected Paint monthPaint;
    protected Paint weekPaint;
    protected Paint selectedCirclePaint;
    protected Paint rangePaint;
    protected Paint dayPaint;
    protected Paint selectedTextPaint;

    private DateView.OnDayClickListener dayClickListener;
    /**
     * Begin and last of the selected range, taken from setMonthParams; either may be null.
     */
    CalendarDate selectedBeginDate;
    CalendarDate selectedLastDate;

    private final Calendar calendar = Calendar.getInstance();
    private final Calendar monthCalendar = Calendar.getInstance();
    /**
     * Set to the current moment once in the constructor, so "today" stays fixed for the life of
     * the view.
     */
    final Time today = new Time(Time.getCurrentTimezone());

    /**
     * Reused for every cell in drawDays through setDay rather than allocated per day.
     */
    CalendarDate cellDate;
    //选择日期的回调
    public interface OnDayClickListener {
        void onDayClick(DateView dateView, CalendarDate date);
    }

    /**
     * Every colour, size and the previous-day flag are read before initPaints, which copies those
     * values into the paints; calling it earlier would build paints from zero values.
     */
    public DateView(Context context,  TypedArray typedArray, DatePikerView.DatePickerListener datePickerListener) {
        super(context);

        today.setToNow();
        todayColor = typedArray.getColor(R.styleable.DatePikerView_todayColor, Color.BLACK);
        monthColor = typedArray.getColor(R.styleable.DatePikerView_monthColor, Color.BLACK);
        weekColor = typedArray.getColor(R.styleable.DatePikerView_weekColor, Color.BLACK);
        dayColor = typedArray.getColor(R.styleable.DatePikerView_dayColor, Color.BLACK);
        selectedCircleColor = typedArray.getColor(R.styleable.DatePikerView_selectedDayBackground, Color.YELLOW);
        selectedTextColor = typedArray.getColor(R.styleable.DatePikerView_selectedDayTextColor, Color.WHITE);
        monthTitleBuilder = new StringBuilder(50);
        dayTextSize =  typedArray.getDimensionPixelSize(R.styleable.DatePikerView_dayTextSize, 28);
        selectedDayTextSize = typedArray.getDimensionPixelSize(R.styleable.DatePikerView_selectedDayTextSize, 20);
        monthTextSize = typedArray.getDimensionPixelSize(R.styleable.DatePikerView_monthTextSize, 32);
        weekTextSize = typedArray.getDimensionPixelSize(R.styleable.DatePikerView_weekTextSize, 20);

        topOffset = typedArray.getDimensionPixelOffset(R.styleable.DatePikerView_monthHeaderHeight, 100);
        cellHeight = typedArray.getDimensionPixelSize(R.styleable.DatePikerView_dayCellHeight, 110);
        previousDayEnabled = typedArray.getBoolean(R.styleable.DatePikerView_enablePreviousDay, false);
        cellDate = new CalendarDate();
        initPaints();
    }

    /**
    * 天，自动居中
    */
    private float textBaseline(Paint paint, int cellHeight) {
        // Returns the baseline that vertically centres text on the y passed as cellHeight (rowY in
        // drawDays): half the font height below that centre minus the descent. Example: top -30,
        // bottom 8 and centre 100 give 100 + (19 - 8) = 111.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return cellHeight + ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
    }

    /**
    * 背景绘制
    */
    private void drawRoundRectBackground(Canvas canvas, int x, int y, Paint paint) {
        // The rectangle spans two thirds of a cell in each direction around (x, y), and corner
        // radii of half its width and height round it into an oval. Example: cellWidth 100 and
        // cellHeight 110 give 66 by 72 pixels.
        RectF rectF = new RectF(x - cellWidth / 3, y - cellHeight / 3, x + cellWidth / 3, y + cellHeight / 3);
        canvas.drawRoundRect(rectF, rectF.width() / 2, rectF.height() / 2, paint);
    }

    private void dispatchDayClick(CalendarDate selectedDate) {
        // The listener is only called when previousDayEnabled is set or the day is not before today.
        if(this.dayClickListener != null && (this.previousDayEnabled.booleanValue() || !this.isBeforeToday(selectedDate.day, this.today))) {
            this.dayClickListener.onDayClick(this, selectedDate);
        }

    }

    private boolean isToday(int day, Time time) {
        // Both month values are 0-based, matching the value setMonthParams passes to
        // Calendar.MONTH.
        return year == time.year && month == time.month && day == time.monthDay;
    }

    /**  结束当行
    */
    private int computeRowCount() {
        // Rounds (offset + days) / daysPerWeek up. Example: offset 3 and 31 days give 34 / 7 = 4
        // remainder 6, so 5 rows; offset 0 and 28 days give exactly 4.
        int offset = this.leadingOffset();
        return (offset + this.daysInMonth) / this.daysPerWeek + ((offset + this.daysInMonth) % this.daysPerWeek > 0 ? 1 : 0);
    }

    private void drawMonthTitle(Canvas canvas) {
        // monthPaint centres text, so x is the horizontal middle; y places the text roughly in the
        // middle of the topOffset band.
        int x = (this.viewWidth + this.padding * 2) / 2;
        int y = this.topOffset / 2 + monthTextSize / 3;
        // The formatted title is lowercased, then its first character uppercased.
        StringBuilder title = new StringBuilder(this.getMonthAndYearString().toLowerCase());
        title.setCharAt(0, Character.toUpperCase(title.charAt(0)));
        canvas.drawText(title.toString(), x, y, this.monthPaint);
    }

    private boolean isBeforeToday(int day, Time time) {
        // Orders by year, then month, then day, so any earlier year, or an earlier month of the
        // same year, counts as before today whatever the day.
        return year < time.year || year == time.year && month < time.month || year == time.year && month == time.month && day < time.monthDay;
    }

    private int leadingOffset() {
        // Number of empty cells before day 1: how far the first day's weekday lies after
        // weekStart, wrapped into 0..6. Example: first day Wednesday (4) with weekStart Sunday (1)
        // gives 3; first day Sunday (1) with weekStart Monday (2) gives 7 + 1 - 2 = 6.
        return (this.firstDayOffset < this.weekStart?this.daysPerWeek:0) + this.firstDayOffset - this.weekStart;
    }

    private String getMonthAndYearString() {
        this.monthTitleBuilder.setLength(0);
        long millis = this.monthCalendar.getTimeInMillis();
        // Formats monthCalendar's time, the 1st of the displayed month, as a locale month and year
        // with no day number.
        return DateUtils.formatDateRange(this.getContext(), millis, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    /*
    * @param: x  X坐标
    * @param: y  Y坐标
    */
    public CalendarDate getDateAt(float x, float y) {
        // The month title band above the grid (y < topOffset) holds no day.
        if (x >= padding && x <= viewWidth - padding && y >= topOffset) {
            // Rows start below the title band; columns split the width between the paddings into
            // daysPerWeek equal parts. Example: width 700, padding 0, topOffset 100, cellHeight
            // 110, offset 3: a tap at (380, 150) gives row 0, column 3 and day 3 - 3 + 1 = 1.
            int row = (int) ((y - topOffset)) / cellHeight;
            int column = (int) ((x - padding) * daysPerWeek / (viewWidth - padding - padding));
            int day = column - leadingOffset() + 1 + row * daysPerWeek;
            // Cells past the month's last day or a month outside 0..11 give null; cells before day
            // 1 yield a day below 1 and also end in null.
            if ((month > 11) || (month < 0) || (CalendarUtil.getDaysInMonth(month, year) < day)) {
                return null;
            }
            if (day >= 1) {
                return new CalendarDate(year,month, day);
            }
        }
        return null;
    }

    /**
    * 初始化画笔
    */
    protected void initPaints() {
        // All paints centre-align text, so drawText takes the cell centre as x. Day numbers use
        // dayTextSize, and selectedDayTextSize only sizes selectedTextPaint.
        monthPaint = new Paint();
        monthPaint.setAntiAlias(true);
        monthPaint.setTextSize(monthTextSize);
        monthPaint.setColor(monthColor);
        monthPaint.setTextAlign(Paint.Align.CENTER);
        monthPaint.setStyle(Paint.Style.FILL);
        weekPaint = new Paint();
        weekPaint.setAntiAlias(true);
        weekPaint.setTextSize(weekTextSize);
        weekPaint.setColor(weekColor);
        weekPaint.setStyle(Paint.Style.FILL);
        weekPaint.setTextAlign(Paint.Align.CENTER);
        weekPaint.setFakeBoldText(true);
        selectedCirclePaint = new Paint();
        selectedCirclePaint.setFakeBoldText(true);
        selectedCirclePaint.setAntiAlias(true);
        selectedCirclePaint.setColor(selectedCircleColor);
        selectedCirclePaint.setTextAlign(Paint.Align.CENTER);
        selectedCirclePaint.setStyle(Paint.Style.FILL);
        rangePaint = new Paint();
        rangePaint.setFakeBoldText(true);
        rangePaint.setAntiAlias(true);
        rangePaint.setColor(selectedCircleColor);
        rangePaint.setTextAlign(Paint.Align.CENTER);
        rangePaint.setStyle(Paint.Style.FILL);
        // Same colour as the selected oval but mostly transparent (alpha 80 of 255), for days
        // inside the range.
        rangePaint.setAlpha(80);
        dayPaint = new Paint();
        dayPaint.setAntiAlias(true);
        dayPaint.setColor(dayColor);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setStyle(Paint.Style.FILL);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setFakeBoldText(false);
        selectedTextPaint = new Paint();
        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setColor(selectedTextColor);
        selectedTextPaint.setTextSize(selectedDayTextSize);
        selectedTextPaint.setStyle(Paint.Style.FILL);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setFakeBoldText(false);
    }
    /** 绘制日期
    */
    protected void drawDays(Canvas canvas) {
        //第一行日期的中心Y坐标
        int rowY = topOffset + cellHeight / 2;
        // 每周就有两个边距以及一个每周满天的日期宽度，所以得出公式，求出宽度
        int daysWidth = (viewWidth - padding - padding) / (daysPerWeek * 2);

        // Day 1 starts in the column right after the leading empty cells.
        int column = this.leadingOffset();

        for (int day = 1; day <= daysInMonth; day ++) {
            // daysWidth is half a column, so this is the column's centre. Example: width 700 and
            // padding 0 give daysWidth 50 and centres 50, 150 and so on up to 650.
            int x = padding + (daysWidth * (1 + column * 2));
            // Reset for each day, because a selected day earlier in the loop leaves the selected
            // text colour on the shared paint.
            dayPaint.setColor(dayColor);

            cellDate.setDay(year,month,day);
            boolean drawnAsPast = false;
            // With previous days disabled, a past day's number is drawn now in the plain day
            // colour, before any highlight, and drawnAsPast skips the later draw.
            if(!this.previousDayEnabled.booleanValue() && this.isBeforeToday(day, this.today)) {
                canvas.drawText(String.format("%d", day), x, textBaseline(dayPaint, rowY), this.dayPaint);
                drawnAsPast =true;
            }
            //开始时间等于结束时间
            if(selectedBeginDate != null && selectedLastDate != null && selectedBeginDate.equals(selectedLastDate)) {
                if(this.cellDate.equals(selectedBeginDate)) {
                    this.drawRoundRectBackground(canvas, x, rowY, selectedCirclePaint);
                    this.dayPaint.setColor(this.selectedTextColor);
                }
            }

            //当开始时间不等于结束时间的时候，开始时间
            if(selectedBeginDate != null && cellDate.equals(selectedBeginDate)) {
                if(!selectedBeginDate.equals(selectedLastDate)) {
                    this.drawRoundRectBackground(canvas, x, rowY, selectedCirclePaint);
                    this.dayPaint.setColor(this.selectedTextColor);
                }
            }
            //结束时间
            if(selectedLastDate != null && cellDate.equals(selectedLastDate)) {
                if(!selectedBeginDate.equals(selectedLastDate)) {
                    this.drawRoundRectBackground(canvas, x, rowY, selectedCirclePaint);
                    this.dayPaint.setColor(this.selectedTextColor);
                }
            }

            // Days that CalendarDate's after and before place between the two ends get the
            // translucent range oval but keep the plain text colour.
            if(cellDate.after(selectedBeginDate) && cellDate.before(selectedLastDate)) {
                //中间
                this.drawRoundRectBackground(canvas, x, rowY, this.rangePaint);
            }

            //绘制数字
            if(!drawnAsPast) {
                canvas.drawText(String.format("%d", day), x, textBaseline(dayPaint, rowY), this.dayPaint);
            }

            // After the last column, wrap to column 0 and move the centre down one row.
            ++ column;
            if  (column == this.daysPerWeek) {
                column = 0;
                rowY += cellHeight;
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The title is drawn first, then the grid below topOffset.
        this.drawMonthTitle(canvas);
        this.drawDays(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the title band plus rowCount rows; before setMonthParams rowCount is 0 and
        // only the title band is reserved. Width is whatever the parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), topOffset + cellHeight * rowCount);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.viewWidth = width;
        // cellWidth only sizes the highlight ovals; drawDays and getDateAt work from viewWidth and
        // padding instead.
        cellWidth = viewWidth / daysPerWeek;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so the rest of the gesture keeps arriving. Only ACTION_UP goes on
        // to the date lookup.
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        CalendarDate date = getDateAt(event.getX(), event.getY());
        if(date == null) {
            return true;
        }
        // 检验当前时间
        long timeStart = date.getDate().getTime();
        Calendar calendar = Calendar.getInstance();
        //0 时 0 分
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        //设置0 分
        calendar.set(Calendar.MINUTE, 0);

        long timeNow = calendar.getTimeInMillis();
        if(timeStart > timeNow) {
            ToastUtil.showToast(getContext(), "选择日期不能大于当前日期", 250);
            return true;
        }
        dispatchDayClick(date);
        return true;
    }

    /**
     * 设置月份参数
     * @param params
     */
    public void setMonthParams(HashMap<String, Object> params) {
        // month and year are required Integer values; month is 0-based, as it goes straight into
        // Calendar.MONTH.
        if (!params.containsKey("month") || !params.containsKey("year")) {
            throw new InvalidParameterException("You must specify month and year for this view");
        } else {
            // The whole params map is kept as the view's tag.
            this.setTag(params);
            // Selection keys are optional; when absent, the previous selection stays.
            if(params.containsKey("selected_begin_date")) {
                selectedBeginDate = (CalendarDate)params.get("selected_begin_date");
            }

            if(params.containsKey("selected_last_date")) {
                selectedLastDate = (CalendarDate)params.get("selected_last_date");
            }

            month = (Integer) params.get("month");
            year = (Integer) params.get("year");

            this.hasToday = false;
            this.todayDay = -1;
            // Moving monthCalendar to the 1st of the month gives firstDayOffset the weekday of day
            // 1.
            this.monthCalendar.set(Calendar.MONTH, month);
            this.monthCalendar.set(Calendar.YEAR, year);
            this.monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
            this.firstDayOffset = this.monthCalendar.get(Calendar.DAY_OF_WEEK);
            if (params.containsKey("week_start")) {
                this.weekStart = ((Integer) params.get("week_start")).intValue();
            } else {
                // Without week_start, the calendar's locale first day of week is used.
                this.weekStart = this.monthCalendar.getFirstDayOfWeek();
            }
            this.daysInMonth = CalendarUtil.getDaysInMonth(month, year);

            // Scans the month for today's date; hasToday and todayDay stay false and -1 for any
            // other month.
            for(int i = 0; i < this.daysInMonth; ++i) {
                int day = i + 1;
                if(this.isToday(day, this.today)) {
                    this.hasToday = true;
                    this.todayDay = day;
                }
            }
            // Must come after firstDayOffset, weekStart and daysInMonth are set, since
            // leadingOffset and computeRowCount read them.
            this.rowCount = this.computeRowCount();
        }
    }

    public void setOnDayClickListener(DateView.OnDayClickListener onDayClickListener) {
        this.dayClickListener = onDayClickListener;
    }
}
