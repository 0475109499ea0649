/*
 * Sends both kinds of network log line to LogUtil.debug, so both appear at debug level and only
 * while DebugConfig is on.
 */
package com.evrolix.undroidlib.util;

/**
 * 网络请求日志（OkHttp、OkHttpCallback）：request 请求，body 请求体与响应
 */
public class HttpLog {

    public static void request(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void body(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
