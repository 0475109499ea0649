/*
 * Holds one warning item decoded by Gson, mostly as raw strings and ints under fixed keys, with
 * getters and setters that store and return values unchanged. Equality rests on articleId alone,
 * so two Warn objects from different responses match when they carry the same article id. List
 * operations that use equals, such as contains or remove, can therefore find an item by that id.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

public class Warn{

    @SerializedName("content")
    private String mContent;

    @SerializedName("name")
    private String name;

    @SerializedName("classifyId")
    private int mClassifyId;

    @SerializedName("addOn")
    private String mAddOn;

    @SerializedName("comments")
    private int mComments;

    @SerializedName("typeId")
    private int mTypeId;

    @SerializedName("articleId")
    private String mArticleId;

    /**
     * Int fields such as id, isRead and siteType read as 0 when the key is missing or null, since
     * Gson leaves primitives at their default.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("interfaceType")
    private int mInterfaceType;

    @SerializedName("isRead")
    private int mIsRead;

    @SerializedName("keyWord")
    private String mKeyWord;

    @SerializedName("siteType")
    private int mSiteType;

    @SerializedName("time")
    private String mTime;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("groupName")
    private String mGroupName;

    @SerializedName("enabled")
    private int mEnabled;

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof Warn)) return false;
        else{
            // Example: a Warn with articleId "42" and id 1 equals one with articleId "42" and id
            // 7, because id, title and every other field are ignored.
            Warn compared = (Warn)obj;
            // A warn without articleId equals only itself. The other side's may be null, and then
            // the two compare unequal.
            return this.getArticleId() == null ? this == compared : this.getArticleId().equals(compared.getArticleId());
        }
    }

    public String getAddOn() {
        return mAddOn;
    }

    /**
     * articleId drives equals, so changing it on an object already held in a list changes which
     * items that object matches.
     */
    public String getArticleId() {
        return mArticleId;
    }

    public int getClassifyId() {
        return mClassifyId;
    }

    public int getComments() {
        return mComments;
    }

    public String getContent() {
        return mContent;
    }

    public int getEnabled() {
        return mEnabled;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public int getId() {
        return mId;
    }

    public int getInterfaceType() {
        return mInterfaceType;
    }

    /**
     * isRead is kept as an int, not a boolean, and no value of it is interpreted here.
     */
    public int getIsRead() {
        return mIsRead;
    }

    public String getKeyWord() {
        return mKeyWord;
    }

    public String getName() {
        return name;
    }

    public int getSiteType() {
        return mSiteType;
    }

    public String getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAddOn(String addOn) {
        mAddOn = addOn;
    }

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }

    public void setClassifyId(int classifyId) {
        mClassifyId = classifyId;
    }

    public void setComments(int comments) {
        mComments = comments;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setEnabled(int enabled) {
        mEnabled = enabled;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setInterfaceType(int interfaceType) {
        mInterfaceType = interfaceType;
    }

    public void setIsRead(int isRead) {
        mIsRead = isRead;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSiteType(int siteType) {
        mSiteType = siteType;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
