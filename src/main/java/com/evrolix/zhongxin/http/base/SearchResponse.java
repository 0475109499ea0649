/*
 * Holds one page of a search reply as Gson reads it: paging fields, timing, status, a message and
 * a payload of caller-chosen type T. Fields are filled by reflection from the JSON keys named in
 * the annotations, so a key absent from the reply leaves an int at 0 and a String or T at null.
 * The setters let callers build or patch a response by hand.
 */
package com.evrolix.zhongxin.http.base;

import com.google.gson.annotations.SerializedName;

public class SearchResponse<T> {
    @SerializedName("nextCursorMark")
    private String mNextCursorMark;
    @SerializedName("pageNumber")
    private int mPageNumber;
    /**
     * The JSON key is all lowercase "pagesize", while the accessors spell it
     * getPagesize/setPagesize.
     */
    @SerializedName("pagesize")
    private int mPagesize;
    @SerializedName("qTime")
    private int mQTime;
    /**
     * Read from either "data" or "results" and written back out as "data". To get a real T rather
     * than generic maps, Gson must be given the full parameterized type, for example through a
     * TypeToken.
     */
    @SerializedName(value = "data", alternate = "results")
    private T mData;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("total")
    private int mTotal;
    @SerializedName("url")
    private String mUrl;
    @SerializedName("msg")
    private String mMsg;

    public T getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getNextCursorMark() {
        return mNextCursorMark;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getPagesize() {
        return mPagesize;
    }

    public int getQTime() {
        return mQTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public int getTotal() {
        return mTotal;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setData(T mData) {
        this.mData = mData;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setNextCursorMark(String mNextCursorMark) {
        this.mNextCursorMark = mNextCursorMark;
    }

    public void setPageNumber(int mPageNumber) {
        this.mPageNumber = mPageNumber;
    }

    public void setPagesize(int mPagesize) {
        this.mPagesize = mPagesize;
    }

    public void setQTime(int mQTime) {
        this.mQTime = mQTime;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
