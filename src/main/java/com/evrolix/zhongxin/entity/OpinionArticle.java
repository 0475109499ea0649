/*
 * Holds one opinion-monitoring article read from JSON by Gson. Most keys are accepted in both
 * lowerCamel and Capitalized form through alternate names, so either spelling fills the same
 * field. When the object is written back out, only the lowerCamel name is used. siteType, ID,
 * keyword, the two tag fields, topicID and numFound have no alternates and match only their exact
 * key. The class is Serializable so instances can be passed whole between screens. Getters and
 * setters add no logic.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OpinionArticle implements Serializable {

    /**
     * Parsing accepts "author" or "Author"; serialization writes "author".
     */
    @SerializedName(value = "author", alternate = { "Author" })
    private String mAuthor;
    @SerializedName(value = "content", alternate = { "Content" })
    private String mContent;
    @SerializedName(value = "from", alternate = { "From" })
    private String mFrom;
    @SerializedName(value = "title", alternate = { "Title" })
    private String mTitle;
    @SerializedName(value = "url", alternate = { "Url" })
    private String mUrl;
    @SerializedName(value = "groupName", alternate = { "GroupName" })
    private String mGroupName;
    @SerializedName(value = "taskName", alternate = { "TaskName" })
    private String mTaskName;
    /**
     * Parsed as a long number, so a string date under "time" fails to map to this field.
     */
    @SerializedName(value = "time", alternate = { "Time" })
    private long mTime;
    @SerializedName("siteType")
    private String mSiteType;
    /**
     * Matches only the uppercase key "ID", unlike the other keys here.
     */
    @SerializedName("ID")
    private String mID;
    @SerializedName("keyword")
    private String mKeyword;
    /**
     * Held as raw strings, not split into separate tags.
     */
    @SerializedName("dAreaWordsTags")
    private String mDAreaWordsTags;
    @SerializedName("dSentimentWordsTags")
    private String mDSentimentWordsTags;
    @SerializedName("topicID")
    private String mTopicID;
    /**
     * Numeric count from the "numFound" key; it stays 0 if the key is absent.
     */
    @SerializedName("numFound")
    private int mNumFound;
    /**
     * Accepts "imageUrl" or "ImageUrl"; null when neither key is present.
     */
    @SerializedName(value = "imageUrl", alternate = { "ImageUrl" })
    private String mImageUrl;

    public String getAuthor() {
        return mAuthor;
    }

    public String getContent() {
        return mContent;
    }

    public String getDAreaWordsTags() {
        return mDAreaWordsTags;
    }

    public String getDSentimentWordsTags() {
        return mDSentimentWordsTags;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getID() {
        return mID;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public int getNumFound() {
        return mNumFound;
    }

    public String getSiteType() {
        return mSiteType;
    }

    public String getTaskName() {
        return mTaskName;
    }

    public long getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTopicID() {
        return mTopicID;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Setters store the value as given, with no trimming or checks.
     */
    public void setAuthor(String Author) {
        this.mAuthor = Author;
    }

    public void setContent(String Content) {
        this.mContent = Content;
    }

    public void setDAreaWordsTags(String dAreaWordsTags) {
        this.mDAreaWordsTags = dAreaWordsTags;
    }

    public void setDSentimentWordsTags(String dSentimentWordsTags) {
        this.mDSentimentWordsTags = dSentimentWordsTags;
    }

    public void setFrom(String From) {
        this.mFrom = From;
    }

    public void setGroupName(String GroupName) {
        this.mGroupName = GroupName;
    }

    public void setID(String ID) {
        this.mID = ID;
    }

    public void setImageUrl(String ImageUrl) {
        this.mImageUrl = ImageUrl;
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setNumFound(int numFound) {
        this.mNumFound = numFound;
    }

    public void setSiteType(String SiteType) {
        this.mSiteType = SiteType;
    }

    public void setTaskName(String TaskName) {
        this.mTaskName = TaskName;
    }

    public void setTime(long Time) {
        this.mTime = Time;
    }

    public void setTitle(String Title) {
        this.mTitle = Title;
    }

    public void setTopicID(String topicID) {
        this.mTopicID = topicID;
    }

    public void setUrl(String Url) {
        this.mUrl = Url;
    }
}
