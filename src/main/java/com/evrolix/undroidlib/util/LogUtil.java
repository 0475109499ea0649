/*
 * Writes to android.util.Log at debug, info or error level, checking DebugConfig on every call so
 * that toggling the flag takes effect at once.
 */
package com.evrolix.undroidlib.util;

import android.util.Log;

/**
 * 日志输出工具，仅在 DebugConfig 开启调试时输出
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        if (DebugConfig.isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DebugConfig.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (DebugConfig.isDebug()) {
            Log.e(tag, msg);
        }
    }
}
