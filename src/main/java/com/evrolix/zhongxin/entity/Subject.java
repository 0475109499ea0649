/*
 * Holds one record decoded from JSON by Gson, mapping each key named in @SerializedName to a
 * prefixed field, plus a local isInvalid flag. Plain getters and setters read and write the fields
 * with no checks or conversion. Keys absent from the JSON leave int fields at 0 and String fields
 * at null, because the class has only the implicit no-argument constructor. Being Serializable,
 * whole instances can also be passed around in Java-serialized form.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Subject implements Serializable {

    /**
     * Times are kept as the raw strings from the JSON, and nothing here parses or checks their
     * format, so code that compares or sorts beginTime, endTime, createTime or updateTime must
     * parse them itself.
     */
    @SerializedName("beginTime")
    private String mBeginTime;

    /**
     * categoryId, dGarbage, enabled, id, match and type are primitive ints, so a missing key reads
     * as 0 and cannot be told apart from a sent 0. A JSON null also leaves 0, since Gson does not
     * assign null to a primitive.
     */
    @SerializedName("categoryId")
    private int mCategoryId;

    @SerializedName("companyId")
    private String mCompanyId;

    @SerializedName("createTime")
    private String mCreateTime;

    @SerializedName("dGarbage")
    private int mDGarbage;

    @SerializedName("enabled")
    private int mEnabled;

    @SerializedName("endTime")
    private String mEndTime;

    @SerializedName("id")
    private int mId;

    @SerializedName("match")
    private int mMatch;

    @SerializedName("name")
    private String mName;

    @SerializedName("notWord")
    private String mNotWord;

    @SerializedName("siteType")
    private String mSiteType;

    @SerializedName("systemId")
    private String mSystemId;

    @SerializedName("type")
    private int mType;

    @SerializedName("updateTime")
    private String mUpdateTime;

    @SerializedName("eventStatus")
    private String mEventStatus;

    /**
     * Filled from either keyWord or word in incoming JSON; if both keys appear, the one Gson reads
     * last wins. When Gson writes the object back out, the value always goes under keyWord.
     */
    @SerializedName(alternate = {"word"}, value = "keyWord")
    private String mKeyWord;

    @SerializedName("eventWord")
    private String mEventWord;

    @SerializedName("eventTag")
    private String mEventTag;

    @SerializedName("apanageWord")
    private String mApanageWord;

    @SerializedName("apanageTag")
    private String mApanageTag;

    @SerializedName("leaderWord")
    private String mLeaderWord;

    private boolean isInvalid;

    public String getApanageTag() {
        return mApanageTag;
    }

    public String getApanageWord() {
        return mApanageWord;
    }

    public String getBeginTime() {
        return mBeginTime;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public int getDGarbage() {
        return mDGarbage;
    }

    public int getEnabled() {
        return mEnabled;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getEventStatus() {
        return mEventStatus;
    }

    public String getEventTag() {
        return mEventTag;
    }

    public String getEventWord() {
        return mEventWord;
    }

    public int getId() {
        return mId;
    }

    /**
     * Returns the same value whichever of keyWord or word it was read from.
     */
    public String getKeyWord() {
        return mKeyWord;
    }

    public String getLeaderWord() {
        return mLeaderWord;
    }

    public int getMatch() {
        return mMatch;
    }

    public String getName() {
        return mName;
    }

    public String getNotWord() {
        return mNotWord;
    }

    public String getSiteType() {
        return mSiteType;
    }

    public String getSystemId() {
        return mSystemId;
    }

    public int getType() {
        return mType;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public boolean isInvalid() {
        return isInvalid;
    }

    public void setApanageTag(String ApanageTag) {
        mApanageTag = ApanageTag;
    }

    public void setApanageWord(String apanageWord) {
        mApanageWord = apanageWord;
    }

    public void setBeginTime(String beginTime) {
        mBeginTime = beginTime;
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public void setDGarbage(int DGarbage) {
        mDGarbage = DGarbage;
    }

    public void setEnabled(int enabled) {
        mEnabled = enabled;
    }

    public void setEndTime(String endTime) {
        mEndTime = endTime;
    }

    public void setEventStatus(String eventStatus) {
        mEventStatus = eventStatus;
    }

    public void setEventTag(String eventTag) {
        mEventTag = eventTag;
    }

    public void setEventWord(String eventWord) {
        mEventWord = eventWord;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setLeaderWord(String leaderWord) {
        mLeaderWord = leaderWord;
    }

    public void setMatch(int match) {
        mMatch = match;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNotWord(String notWord) {
        mNotWord = notWord;
    }

    public void setSiteType(String siteType) {
        mSiteType = siteType;
    }

    public void setSystemId(String systemId) {
        mSystemId = systemId;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }
}
