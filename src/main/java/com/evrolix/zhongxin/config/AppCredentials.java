/*
 * Constant strings for login signing (a key name and a secret) and the Bugly app id, read through
 * static fields.
 */
package com.evrolix.zhongxin.config;

/**
 * 登录签名的 key/secret 与 Bugly appId（占位值）
 */
public class AppCredentials {

    public static final String APP_KEY_NAME = "YOUR_APP_KEY_NAME";
    public static final String APP_SECRET = "YOUR_APP_SECRET_VALUE";
    public static final String appId = "YOUR_BUGLY_APP_ID";
}
