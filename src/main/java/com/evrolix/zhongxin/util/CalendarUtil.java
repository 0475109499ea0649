package com.evrolix.zhongxin.util;

public class CalendarUtil {

    /**
     * month 从 0 开始（同 Calendar.MONTH）
     */
    public static int getDaysInMonth(int month, int year) {
        switch (month) {
            case 1:
                boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
                return leap ? 29 : 28;
            case 3:
            case 5:
            case 8:
            case 10:
                return 30;
            default:
                return 31;
        }
    }
}
