/*
 * Holds one hot-search entry, a title plus an isNew flag, read from JSON.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

public class SearchHot {

    /**
     * Fields are package-private; outside the package they are read only through the getters.
     */
    @SerializedName("isNew")
    int    mIsNew;
    @SerializedName("title")
    String mTitle;

    public int getIsNew() {
        return mIsNew;
    }

    public String getTitle() {
        return mTitle;
    }
}
