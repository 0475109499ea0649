/*
 * Converts between date strings and epoch milliseconds, and renders a past moment in seconds as
 * relative Chinese text. The public parse and format methods each build a new SimpleDateFormat and
 * store it in one shared static field, so no pattern carries over between calls. Parsing and
 * formatting use the default time zone. The relative renderer measures elapsed seconds against the
 * current clock and picks a text from a ladder of minute, hour and day thresholds.
 */
package com.evrolix.zhongxin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Shared by parseTime and the public formatTime overloads. Each call replaces it before use.
     */
    private static SimpleDateFormat formatter;

    /**
     * Parses the fixed "yyyy-MM-dd HH:mm:ss" pattern into epoch milliseconds.
     */
    public static long parseTime(String time){
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 无法解析的时间记为 0
        return date == null ? 0 : date.getTime();
    }

    /**
     * Same as the single-argument version, but with a caller-supplied pattern.
     */
    public static long parseTime(String time, String format){
        formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 无法解析的时间记为 0
        return date == null ? 0 : date.getTime();
    }

    /**
     * Prints one less than its argument, so minutesAgo(2) gives "1分钟前".
     */
    private static String minutesAgo(int min){
        return new StringBuffer().append(min - 1).append("分钟前").toString();
    }

    public static String formatTime(long time){
        return formatTime(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * time is epoch milliseconds, and the result uses the given pattern.
     */
    public static String formatTime(long time, String format){
        formatter = new SimpleDateFormat(format);
        return formatter.format(new Date(time));
    }

    /**
     * Private overload with the arguments swapped. It builds its own formatter and leaves the
     * shared field untouched.
     */
    private static String formatTime(String format, long time){
        return new SimpleDateFormat(format).format( new Date(time));
    }

    /**
     * Prints one less than its argument, so hoursAgo(2) gives "1小时前".
     */
    private static String hoursAgo(int hour){
        return new StringBuffer().append(hour - 1).append("小时前").toString();
    }

    // time is in seconds since the epoch
    public static String toRelativeTime(long seconds){
        // Elapsed whole seconds. A future timestamp gives a negative value and lands in the first
        // branch.
        long t = System.currentTimeMillis() / 1000 - seconds;
        // Under a minute, including negative values, returns "刚刚".
        if(t < 60){
            return "刚刚";
        }else if(t < 120){
            // Each branch covers a 60-second band and passes its upper bound in minutes. For
            // example, t = 150 falls in [120,180), calls minutesAgo(3) and gives "2分钟前".
            return minutesAgo(2);
        }else if(t < 180){
            return minutesAgo(3);
        }else if(t < 240){
            return minutesAgo(4);
        }else if(t < 300){
            return minutesAgo(5);
        }else if(t < 360){
            return minutesAgo(6);
        }else if(t < 420){
            return minutesAgo(7);
        }else if(t < 480){
            return minutesAgo(8);
        }else if(t < 540){
            return minutesAgo(9);
        }else if(t < 600){
            return minutesAgo(10);
        }else if(t < 660){
            return minutesAgo(11);
        }else if(t < 720){
            return minutesAgo(12);
        }else if(t < 780){
            return minutesAgo(13);
        }else if(t < 840){
            return minutesAgo(14);
        }else if(t < 900){
            return minutesAgo(15);
        }else if(t < 960){
            return minutesAgo(16);
        }else if(t < 1020){
            return minutesAgo(17);
        }else if(t < 1080){
            return minutesAgo(18);
        }else if(t < 1140){
            return minutesAgo(19);
        }else if(t < 1200){
            return minutesAgo(20);
        }else if(t < 1260){
            return minutesAgo(21);
        }else if(t < 1320){
            return minutesAgo(22);
        }else if(t < 1380){
            return minutesAgo(23);
        }else if(t < 1440){
            return minutesAgo(24);
        }else if(t < 1500){
            return minutesAgo(25);
        }else if(t < 1560){
            return minutesAgo(26);
        }else if(t < 1620){
            return minutesAgo(27);
        }else if(t < 1680){
            return minutesAgo(28);
        }else if(t < 1740){
            return minutesAgo(29);
        }else if(t < 1800){
            return minutesAgo(30);
        }else if(t < 1860){
            return minutesAgo(31);
        }else if(t < 1920){
            return minutesAgo(32);
        }else if(t < 1980){
            return minutesAgo(33);
        }else if(t < 2040){
            return minutesAgo(34);
        }else if(t < 2100){
            return minutesAgo(35);
        }else if(t < 2160){
            return minutesAgo(36);
        }else if(t < 2220){
            return minutesAgo(37);
        }else if(t < 2280){
            return minutesAgo(38);
        }else if(t < 2340){
            return minutesAgo(39);
        }else if(t < 2400){
            return minutesAgo(40);
        }else if(t < 2460){
            return minutesAgo(41);
        }else if(t < 2520){
            return minutesAgo(42);
        }else if(t < 2580){
            return minutesAgo(43);
        }else if(t < 2640){
            return minutesAgo(44);
        }else if(t < 2700){
            return minutesAgo(45);
        }else if(t < 2760){
            return minutesAgo(46);
        }else if(t < 2820){
            return minutesAgo(47);
        }else if(t < 2880){
            return minutesAgo(48);
        }else if(t < 2940){
            return minutesAgo(49);
        }else if(t < 3000){
            return minutesAgo(50);
        }else if(t < 3060){
            return minutesAgo(51);
        }else if(t < 3120){
            return minutesAgo(52);
        }else if(t < 3180){
            return minutesAgo(53);
        }else if(t < 3240){
            return minutesAgo(54);
        }else if(t < 3300){
            return minutesAgo(55);
        }else if(t < 3360){
            return minutesAgo(56);
        }else if(t < 3420){
            return minutesAgo(57);
        }else if(t < 3480){
            return minutesAgo(58);
        }else if(t < 3540){
            return minutesAgo(59);
        }else if(t >= 3540){
            if(t < 60 * 60 * 2){
                // The first hour band is [3540,7200), which gives "1小时前". t = 9000 falls in
                // [7200,10800) and gives "2小时前".
                return hoursAgo(2);
            }else  if(t < 60 * 60 * 3){
                return hoursAgo(3);
            }else  if (t < 60 * 60 * 4){
                return hoursAgo(4);
            }else  if(t < 60 * 60 * 5){
                return hoursAgo(5);
            }else if(t < 60 * 60 * 6){
                return hoursAgo(6);
            }else if(t < 60 * 60 * 7){
                return hoursAgo(7);
            }else if(t < 60 * 60 * 8){
                return hoursAgo(8);
            }else if(t < 60 * 60 * 9){
                return hoursAgo(9);
            }else if(t < 60 * 60 * 10){
                return hoursAgo(10);
            }else if(t < 60 * 60 * 11){
                return hoursAgo(11);
            }else if(t < 60 * 60 * 12){
                return hoursAgo(12);
            }else if(t < 60 * 60 * 13){
                return hoursAgo(13);
            }else if(t < 60 * 60 * 14){
                return hoursAgo(14);
            }else if(t < 60 * 60 * 15){
                return hoursAgo(15);
            }else if(t < 60 * 60 * 16){
                return hoursAgo(16);
            }else if(t < 60 * 60 * 17){
                return hoursAgo(17);
            }else if(t < 60 * 60 * 18){
                return hoursAgo(18);
            }else if(t < 60 * 60 * 19){
                return hoursAgo(19);
            }else if(t < 60 * 60 * 20){
                return hoursAgo(20);
            }else if(t < 60 * 60 * 21){
                return hoursAgo(21);
            }else if(t < 60 * 60 * 22){
                return hoursAgo(22);
            }else if(t < 60 * 60 * 23){
                return hoursAgo(23);
            }else if(t < 60 * 60 * 24){
                return hoursAgo(24);
            }else if(t >= 60 * 60 * 24){
                if(t < 60 * 60 * 24 * 2){
                    // Ages from 86400 up to 172800 seconds show "昨天".
                    return "昨天";
                }else{
                    // Anything two days or older shows month, day and time. The seconds are
                    // converted to milliseconds first.
                    return formatTime("MM-dd HH:mm", seconds * 1000);
                }
            }
        }
        return minutesAgo(10);
    }
}
