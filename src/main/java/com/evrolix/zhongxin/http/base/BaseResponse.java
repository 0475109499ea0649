/*
 * Generic envelope for one family of server replies: a boolean success flag, a numeric status
 * code, a message, user and request ids, and a payload of type T. T is fixed by the type the
 * caller hands to Gson, for example the type argument of an OkHttpCallback subclass.
 */
package com.evrolix.zhongxin.http.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName(value = "status")
    private boolean status;
    @SerializedName(value = "statusCode")
    private int mStatusCode;
    @SerializedName(value = "message")
    private String mMessage;
    @SerializedName(value = "user_id")
    private String mUserID;
    @SerializedName(value = "req_id")
    private String mReqId;
    /**
     * Gson fills this from whichever of data, Feedback or results is present in the JSON. If
     * several are present, the one read last wins.
     */
    @SerializedName(alternate = {"Feedback", "results"}, value = "data")
    private T mData;

    public T getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getReqId() {
        return mReqId;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getUserID() {
        return mUserID;
    }

    public boolean isStatus() {
        return status;
    }

    public void setData(T mData) {
        this.mData = mData;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public void setReqId(String mReqId) {
        this.mReqId = mReqId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStatusCode(int mStatusCode) {
        this.mStatusCode = mStatusCode;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }
}
