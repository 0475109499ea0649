/*
 * Describes a search tag read from JSON, with codes, type and flags. Two methods decide from type
 * and tagCode whether the precise and similar match options apply. The similar rule excludes
 * everything the precise rule excludes and more.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchTag implements Serializable {

    @SerializedName("apanageTag")
    private String mApanageTag;
    @SerializedName("applyRange")
    private String mApplyRange;
    @SerializedName("createDate")
    private String mCreateDate;
    @SerializedName("currencyCode")
    private String mCurrencyCode;
    @SerializedName("enabled")
    private int    mEnabled;
    @SerializedName("id")
    private int    mId;
    @SerializedName("isShow")
    private int    mIsShow;
    @SerializedName("name")
    private String mName;
    @SerializedName("tagCode")
    private String mTagCode;
    /**
     * tagType is separate from type; only type is checked by the option methods.
     */
    @SerializedName("tagType")
    private int    mTagType;
    @SerializedName("type")
    private int    mType;

    public String getApanageTag() {
        return mApanageTag;
    }

    public String getApplyRange() {
        return mApplyRange;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public int getEnabled() {
        return mEnabled;
    }

    public int getId() {
        return mId;
    }

    public int getIsShow() {
        return mIsShow;
    }

    public String getName() {
        return mName;
    }

    public String getTagCode() {
        return mTagCode;
    }

    public int getTagType() {
        return mTagType;
    }

    public int getType() {
        return mType;
    }

    /**
     * True unless type is 3, or tagCode contains "104" or "103", or equals "1002". For example,
     * "10401" gives false and "1003" with type 1 gives true. tagCode must be non-null unless type
     * is 3, since the type test runs first and short-circuits.
     */
    public boolean isHasPreciseOption() {
        if (!(getType() == 3 || getTagCode().contains("104") || getTagCode().contains("103") || getTagCode().equals("1002"))) {
            return true;
        }
        return false;
    }

    /**
     * Excludes every case the precise rule excludes, plus type 2 and the exact codes "100", "101"
     * and "1003". For example, "1003" with type 1 is precise but not similar, and "2104" fails
     * both because contains matches inside it.
     */
    public boolean isHasSimilarOption() {
        String tagCode = getTagCode();
        if (!(getType() == 2 || getType() == 3 || tagCode.equals("101") || tagCode.equals("100") || tagCode.contains("104") || tagCode.contains("103") || tagCode.equals("1002") || tagCode.equals("1003"))) {
            return true;
        }
        return false;
    }

    public void setApanageTag(String apanageTag) {
        this.mApanageTag = apanageTag;
    }

    public void setApplyRange(String applyRange) {
        this.mApplyRange = applyRange;
    }

    public void setCreateDate(String createDate) {
        this.mCreateDate = createDate;
    }

    public void setCurrencyCode(String currencyCode) {
        this.mCurrencyCode = currencyCode;
    }

    public void setEnabled(int enabled) {
        this.mEnabled = enabled;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public void setIsShow(int isShow) {
        this.mIsShow = isShow;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setTagCode(String tagCode) {
        this.mTagCode = tagCode;
    }

    public void setTagType(int tagType) {
        this.mTagType = tagType;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
