/*
 * An envelope like BaseResponse2 whose payload is a JSON array parsed into a List of T. Unlike
 * BaseResponse2, the message is read only from msg and not from error.
 */
package com.evrolix.zhongxin.http.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 对应标准返回
 */

public class BaseResponse3<T> {
    @SerializedName(value = "status")
    private int mStatus;
    @SerializedName(value = "msg")
    private String mMsg;
    /**
     * This is null when neither data nor results is present, and an empty list only when the
     * server sends [].
     */
    @SerializedName(alternate = "results", value = "data")
    private List<T> mData;

    public List<T> getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setData(List<T> mData) {
        this.mData = mData;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
