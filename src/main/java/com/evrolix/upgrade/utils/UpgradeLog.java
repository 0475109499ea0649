package com.evrolix.upgrade.utils;

import android.util.Log;

/**
 * 日志输出工具
 * 仅在开启调试时输出日志
 */
public class UpgradeLog {

    private static final String TAG = "Upgrade_Log";
    /**
     * Logging is off until isDebug(true) is called, and every method checks this flag, so by
     * default nothing reaches logcat, errors included.
     */
    private static boolean DEBUG = false;

    /**
     * debug
     * 
     * @param msg msg
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * debug
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * error
     * 
     * @param msg msg
     */
    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }

    }

    /**
     * error
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * info
     * 
     * @param msg msg
     */
    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * info
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * set debug
     * 
     * @param DEBUG DEBUG
     */
    public static void isDebug(boolean DEBUG) {
        // Despite the name, this sets the flag rather than reading it, and it is static, so it
        // switches logging for every caller in the process.
        UpgradeLog.DEBUG = DEBUG;
    }

    /**
     * verbose
     * 
     * @param msg msg
     */
    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }

    }

    /**
     * verbose
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * warning
     * 
     * @param msg msg
     */
    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }

    }

    /**
     * warning
     * 
     * @param tag tag
     * @param msg msg
     */
    public static void w(String tag, String msg) {
        if (DEBUG) {
            Log.w(tag, msg);
        }

    }
}
