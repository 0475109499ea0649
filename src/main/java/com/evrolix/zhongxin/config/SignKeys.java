/*
 * Returns fixed strings for the app key and the app secret; every call returns the same literal.
 */
package com.evrolix.zhongxin.config;

/**
 * 系统 key（systemId）与公司 secret（companyId）（占位值，改动后已保存的登录信息将无法读取）
 */
public class SignKeys {

    public static String getAppKey() {
        return "YOUR_APP_KEY";
    }

    public static String getAppSecret() {
        return "YOUR_APP_SECRET";
    }
}
