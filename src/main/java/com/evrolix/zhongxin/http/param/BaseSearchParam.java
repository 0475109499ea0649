/*
 * Query body for a search call, serialized by Gson under the key names in the annotations (for
 * example mSiteIDs goes out as "siteId_array"). Many filters are wrapper types (Integer, Boolean),
 * so an unset filter stays null, which a Gson instance without serializeNulls leaves out of the
 * JSON. The int and boolean fields are always written, at 0 or false when unset. The two
 * constructors set different defaults, and the rest comes from setters before the object is sent.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class BaseSearchParam {
    @SerializedName("DAreaWords_array")
    private String mDAreaWordsArray;
    @SerializedName("DGarbage")
    private Integer mDGarbage;
    @SerializedName("DGarbages_not_array")
    private String mDGarbages_not_array;
    @SerializedName("DSensitiveWords_array")
    private String mDSensitiveWordsArray;
    @SerializedName("DefinedSite_or_array")
    private String mDefinedSiteArray;
    @SerializedName("endtime")
    private String mEndTime;
    @SerializedName("gfield")
    private String mGField;
    @SerializedName("group")
    private Boolean mGroup;
    @SerializedName("id_not")
    private Integer mIDNot;
    @SerializedName("id")
    private String mId;
    /**
     * Set only through setIsGarbage; no getter reads it back.
     */
    @SerializedName("IsGarbage")
    private Integer mIsGarbage;
    @SerializedName("not")
    private String mNot;
    @SerializedName("overseas")
    private Integer mOverseas;
    /**
     * Primitive like rows and categories, so with the no-argument constructor these go out as 0
     * unless set.
     */
    @SerializedName("page")
    private int mPage;
    @SerializedName("requestType")
    private String mRequestType;
    @SerializedName("siteId_array")
    private String mSiteIDs;
    @SerializedName("siteType_array")
    private String mSiteTypes;
    @SerializedName("sort")
    private String mSort;
    @SerializedName("sourceID")
    private Integer mSourceID;
    @SerializedName("starttime")
    private String mStartTime;
    @SerializedName("tagdebug")
    private Boolean mTagBug;
    @SerializedName("Tags_array")
    private String mTags;
    @SerializedName("Tags_or_array")
    private String mTagsOrArray;
    /**
     * Every instance starts with this fixed token; no setter or getter touches it, so the JSON
     * carries the value written here.
     */
    @SerializedName("token")
    private String mToken = "YOUR_SEARCH_TOKEN";
    @SerializedName("topicID_not")
    private Integer mTopicIDNot;
    @SerializedName("word")
    private String mWord;
    /**
     * Primitive, so "accurate": false is sent even when it was never set.
     */
    @SerializedName("accurate")
    private boolean isAccurate;
    // 是否返回高亮
    @SerializedName("hl")
    private boolean mHl;
    //是否输出简化文章
    @SerializedName("shortContent")
    private Boolean shortContent;
    //是否异步调用
    @SerializedName("isAsyn")
    private Boolean isAsyn;
    @SerializedName("rows")
    private int mRow;
    /**
     * Sent as a plain number under "categories"; it is 3 when built through the page constructor.
     */
    @SerializedName("categories")
    private int mCategories;
    @SerializedName("sourceName")
    private String sourceName;

    public int getCategories() {
        return mCategories;
    }

    public String getDAreaWordsArray() {
        return mDAreaWordsArray;
    }

    public Integer getDGarbage() {
        return mDGarbage;
    }

    public String getDGarbages_not_array() {
        return mDGarbages_not_array;
    }

    public String getDSensitiveWordsArray() {
        return mDSensitiveWordsArray;
    }

    public String getDefinedSiteArray() {
        return mDefinedSiteArray;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getGField() {
        return mGField;
    }

    public Boolean getGroup() {
        return mGroup;
    }

    public Integer getIDNot() {
        return mIDNot;
    }

    public String getId() {
        return mId;
    }

    public String getNot() {
        return mNot;
    }

    public Integer getOverseas() {
        return mOverseas;
    }

    public int getPage() {
        return mPage;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public int getRow() {
        return mRow;
    }

    public Boolean getShortContent() {
        return shortContent;
    }

    public String getSiteIDs() {
        return mSiteIDs;
    }

    public String getSiteTypes() {
        return mSiteTypes;
    }

    public String getSort() {
        return mSort;
    }

    public Integer getSourceID() {
        return mSourceID;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public Boolean getTagBug() {
        return mTagBug;
    }

    public String getTags() {
        return mTags;
    }

    public String getTagsOrArray() {
        return mTagsOrArray;
    }

    public Integer getTopicIDNot() {
        return mTopicIDNot;
    }

    public String getWord() {
        return mWord;
    }

    public boolean isAccurate() {
        return isAccurate;
    }

    public boolean isHl() {
        return mHl;
    }

    /**
     * Null-safe view of the tagdebug flag: getTagBug may return null, while this gives false for
     * both null and FALSE and true only for TRUE.
     */
    public boolean isTagBug() {
        return Boolean.TRUE.equals(mTagBug);
    }

    public void setAccurate(boolean accurate) {
        isAccurate = accurate;
    }

    public void setCategories(int mCategories) {
        this.mCategories = mCategories;
    }

    public void setDAreaWordsArray(String mDAreaWordsArray) {
        this.mDAreaWordsArray = mDAreaWordsArray;
    }

    public void setDGarbage(Integer mDGarbage) {
        this.mDGarbage = mDGarbage;
    }

    public void setDGarbages_not_array(String mDGarbages_not_array) {
        this.mDGarbages_not_array = mDGarbages_not_array;
    }

    public void setDSensitiveWordsArray(String mDSensitiveWordsArray) {
        this.mDSensitiveWordsArray = mDSensitiveWordsArray;
    }

    public void setDefinedSiteArray(String mDefinedSiteArray) {
        this.mDefinedSiteArray = mDefinedSiteArray;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setGField(String mGField) {
        this.mGField = mGField;
    }

    public void setGroup(Boolean group) {
        mGroup = group;
    }

    public void setHl(boolean mHl) {
        this.mHl = mHl;
    }

    public void setIDNot(Integer mIDNot) {
        this.mIDNot = mIDNot;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setIsGarbage(Integer mIsGarbage) {
        this.mIsGarbage = mIsGarbage;
    }

    public void setNot(String mNot) {
        this.mNot = mNot;
    }

    public void setOverseas(Integer mOverseas) {
        this.mOverseas = mOverseas;
    }

    public void setPage(int mPage) {
        this.mPage = mPage;
    }

    public void setRequestType(String mRequestType) {
        this.mRequestType = mRequestType;
    }

    public void setRow(int mRow) {
        this.mRow = mRow;
    }

    public void setShortContent(Boolean shortContent) {
        this.shortContent = shortContent;
    }

    public void setSiteIDs(String mSiteIDs) {
        this.mSiteIDs = mSiteIDs;
    }

    public void setSiteTypes(String mSiteTypes) {
        this.mSiteTypes = mSiteTypes;
    }

    public void setSort(String mSort) {
        this.mSort = mSort;
    }

    /**
     * Takes an int, so this setter cannot put the Integer field back to null; once called,
     * sourceID is serialized from then on.
     */
    public void setSourceID(int mSourceID) {
        this.mSourceID = mSourceID;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    /**
     * Two overloads: a Boolean argument, including null, picks this one, while a plain true or
     * false literal picks the next one, which autoboxes; both store into the same field.
     */
    public void setTagBug(Boolean mTagBug) {
        this.mTagBug = mTagBug;
    }

    public void setTagBug(boolean mTagBug) {
        this.mTagBug = mTagBug;
    }

    public void setTags(String mTags) {
        this.mTags = mTags;
    }

    public void setTagsOrArray(String mTagsOrArray) {
        this.mTagsOrArray = mTagsOrArray;
    }

    public void setTopicIDNot(Integer mTopicIDNot) {
        this.mTopicIDNot = mTopicIDNot;
    }

    public void setWord(String mWord) {
        this.mWord = mWord;
    }

    /**
     * Leaves page, rows and categories at 0 and accurate at false; only this constructor sets
     * isAsyn, so with the other one that key stays null.
     */
    public BaseSearchParam() {
        this.isAsyn = true;
    }

    /**
     * For example, new BaseSearchParam(2) sends page 2, rows 20, categories 3 and accurate false,
     * while isAsyn is left null.
     */
    public BaseSearchParam(int page) {
        mPage = page;
        isAccurate = false;
        mCategories = 3;
        mRow = 20;
    }
}
