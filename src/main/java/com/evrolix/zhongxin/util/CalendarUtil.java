/*
 * Returns the number of days in a month, using the Gregorian leap-year rule for February.
 */
package com.evrolix.zhongxin.util;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * month 从 0 开始（同 Calendar.MONTH）
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case Calendar.FEBRUARY:
                // Example: year 400 is leap because it divides by 400, year 100 is not because it
                // divides by 100, and year 8 is leap.
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            default:
                // Any other value, including one outside 0-11, lands here and gives 31.
                return 31;
        }
    }
}
