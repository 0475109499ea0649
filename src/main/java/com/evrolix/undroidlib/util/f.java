package com.evrolix.undroidlib.util;

/**
 * 网络请求日志（OkHttp、OkHttpCallback 调用的名字）：b 请求，c 请求体与响应
 */
public class f {

    public static void b(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }

    public static void c(String tag, String msg) {
        LogUtil.debug(tag, msg);
    }
}
