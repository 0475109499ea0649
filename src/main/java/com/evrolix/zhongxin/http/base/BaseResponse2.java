/*
 * A second envelope shape: an int status, a message, and a single payload of type T read from data
 * or results.
 */
package com.evrolix.zhongxin.http.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse2<T> {
    @SerializedName(value = "status")
    private int mStatus;
    /**
     * Replies that put their text under error instead of msg still land here, so getMsg() covers
     * both.
     */
    @SerializedName(alternate = "error", value = "msg")
    private String mMsg;
    @SerializedName(alternate = "results", value = "data")
    private T mData;

    public T getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setData(T mData) {
        this.mData = mData;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
