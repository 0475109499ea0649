/*
 * Carries the criteria nested under "task": a match word, a numeric match type and a site type,
 * each written under the camel-case key named in its annotation.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZXLatestRequestChild implements Serializable {
    /**
     * An int, so an unset value is written as 0; the String fields are left out when null, because
     * by default Gson skips null fields.
     */
    @SerializedName(value = "matchType")
    private int mMatchType;
    @SerializedName(value = "matchWord")
    private String mMatchWord;
    @SerializedName(value = "siteType")
    private String mSiteType;

    public int getMatchType() {
        return mMatchType;
    }

    public String getMatchWord() {
        return mMatchWord;
    }

    public String getSiteType() {
        return mSiteType;
    }

    public void setMatchType(int mMatchType) {
        this.mMatchType = mMatchType;
    }

    public void setMatchWord(String mMatchWord) {
        this.mMatchWord = mMatchWord;
    }

    public void setSiteType(String mSiteType) {
        this.mSiteType = mSiteType;
    }
}
