/*
 * Holds one process-wide logging flag, off until setDebug(true) is called.
 */
package com.evrolix.undroidlib.util;

/**
 * 调试开关：关闭时 LogUtil 和 HttpLog 不输出日志
 */
public class DebugConfig {

    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        DebugConfig.debug = debug;
    }

    public static boolean isDebug() {
        return debug;
    }
}
