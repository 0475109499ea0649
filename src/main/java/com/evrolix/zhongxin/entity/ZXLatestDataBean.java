/*
 * Holds one item of a latest-data list as Gson maps it from the JSON keys GroupName, ID, Time,
 * Title and Url. Every field is a String, so a key missing from the JSON leaves its field null.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZXLatestDataBean implements Serializable{
    @SerializedName(value = "GroupName")
    private String mGroupName;
    @SerializedName(value = "ID")
    private String mID;
    /**
     * Kept as raw text with no date parsing, so callers that sort or compare by time must parse it
     * themselves.
     */
    @SerializedName(value = "Time")
    private String mTime;
    @SerializedName(value = "Title")
    private String mTitle;
    @SerializedName(value = "Url")
    private String mUrl;

    public String getGroupName() {
        return mGroupName;
    }

    public String getID() {
        return mID;
    }

    public String getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setGroupName(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public void setID(String mID) {
        this.mID = mID;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }
}
