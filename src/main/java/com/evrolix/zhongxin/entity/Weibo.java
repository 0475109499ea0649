/*
 * Holds one record as decoded by Gson, covering its own text, author, time, counts and links, and,
 * under the quote keys, those of a quoted record. Many keys are accepted in two spellings, with a
 * lower-case or a capital first letter, through alternate names, but Gson writes back only the
 * lower-case form. Getters return fields as stored, except getPortraitUrl, which trims the stored
 * value so that it starts at its first "http".
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

public class Weibo {

    /**
     * Counts such as comments and transmits are held as strings, not numbers, and nothing here
     * parses them.
     */
    @SerializedName(alternate = { "Comments" }, value = "comments")
    private String mComments;

    /**
     * keyword, transmits, dSentimentWordsTags, dAreaWordsTags, quoteComments, quoteTransmits and
     * numFound have no alternate, so a capitalized spelling of these keys is not read.
     */
    @SerializedName("dSentimentWordsTags")
    private String mDSentimentWordsTags;

    @SerializedName("dAreaWordsTags")
    private String mDAreaWordsTags;

    @SerializedName("transmits")
    private String mTransmits;

    @SerializedName("keyword")
    private String mKeyword;

    @SerializedName(alternate = { "Content" }, value = "content")
    private String mContent;

    @SerializedName(alternate = { "Author" }, value = "author")
    private String mAuthor;

    /**
     * time is a long while quoteTime stays a string, so the two need different handling when shown
     * together. A missing time reads as 0.
     */
    @SerializedName(alternate = { "Time" }, value = "time")
    private long mTime;

    @SerializedName(alternate = { "From" }, value = "from")
    private String mFrom;

    @SerializedName(alternate = { "QuoteContent" }, value = "quoteContent")
    private String mQuoteContent;

    @SerializedName(alternate = { "QuoteTime" }, value = "quoteTime")
    private String mQuoteTime;

    @SerializedName("quoteComments")
    private String mQuoteComments;

    @SerializedName(alternate = { "QuoteAuthor" }, value = "quoteAuthor")
    private String mQuoteAuthor;

    @SerializedName("quoteTransmits")
    private String mQuoteTransmits;


    @SerializedName(alternate = { "Title" }, value = "title")
    private String mTitle;

    @SerializedName("numFound")
    private int mNumFound;

    /**
     * Only the exact key ID fills this field; a lower-case id is not mapped.
     */
    @SerializedName("ID")
    private String mID;

    @SerializedName(alternate = { "ImageUrl" }, value = "imageUrl")
    private String mImageUrl;

    /**
     * Only portraitUrl is cleaned on read; imageUrl, quoteImageUrl, url and quoteUrl come back
     * exactly as stored.
     */
    @SerializedName(alternate = { "PortraitUrl" }, value = "portraitUrl")
    private String mPortraitUrl;

    @SerializedName(alternate = { "QuoteImageUrl" }, value = "quoteImageUrl")
    private String mQuoteImageUrl;

    @SerializedName(alternate = { "Url" }, value = "url")
    private String mUrl;

    @SerializedName(alternate = { "QuoteUrl" }, value = "quoteUrl")
    private String mQuoteUrl;


    public String getAuthor() {
        return mAuthor;
    }

    public String getComments() {
        return mComments;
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

    // Strips any prefix before the first "http"; null if there is none.
    public String getPortraitUrl() {
        if (mPortraitUrl != null) {
            // An empty stored value returns null rather than an empty string, the same as a
            // missing one.
            if (mPortraitUrl.length() == 0) return null;
            int len = mPortraitUrl.length();
            int start = mPortraitUrl.indexOf("http");
            if (start == -1) return null;
            return mPortraitUrl.substring(start, len);
        }
        return null;
    }

    public String getQuoteAuthor() {
        return mQuoteAuthor;
    }

    public String getQuoteComments() {
        return mQuoteComments;
    }

    public String getQuoteContent() {
        return mQuoteContent;
    }

    public String getQuoteImageUrl() {
        return mQuoteImageUrl;
    }

    public String getQuoteTime() {
        return mQuoteTime;
    }

    public String getQuoteTransmits() {
        return mQuoteTransmits;
    }

    public String getQuoteUrl() {
        return mQuoteUrl;
    }

    public long getTime() {
        return mTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTransmits() {
        return mTransmits;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAuthor(String author) {
        mAuthor = author;
    }

    public void setComments(String comments) {
        mComments = comments;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setDAreaWordsTags(String DAreaWordsTags) {
        mDAreaWordsTags = DAreaWordsTags;
    }

    public void setDSentimentWordsTags(String DSentimentWordsTags) {
        mDSentimentWordsTags = DSentimentWordsTags;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setID(String ID) {
        mID = ID;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setNumFound(int numFound) {
        mNumFound = numFound;
    }

    /**
     * Stores the value untrimmed, and the trimming happens on every read in getPortraitUrl, so the
     * field and the getter can differ.
     */
    public void setPortraitUrl(String portraitUrl) {
        mPortraitUrl = portraitUrl;
    }

    public void setQuoteAuthor(String quoteAuthor) {
        mQuoteAuthor = quoteAuthor;
    }

    public void setQuoteComments(String QuoteComments) {
        mQuoteComments = QuoteComments;
    }

    public void setQuoteContent(String quoteContent) {
        mQuoteContent = quoteContent;
    }

    public void setQuoteImageUrl(String quoteImageUrl) {
        mQuoteImageUrl = quoteImageUrl;
    }

    public void setQuoteTime(String quoteTime) {
        mQuoteTime = quoteTime;
    }

    public void setQuoteTransmits(String quoteTransmits) {
        mQuoteTransmits = quoteTransmits;
    }

    public void setQuoteUrl(String quoteUrl) {
        mQuoteUrl = quoteUrl;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTransmits(String transmits) {
        mTransmits = transmits;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
