/*
 * Carries the client's user agent, sent as "uAgent" and defaulting to "android".
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

public class SearchHeader {

    @SerializedName("uAgent")
    public String userAgent = "android";
}
