/*
 * Paged request body for one city id; the constructor fixes page size at 15 and Type at the string
 * "2", and setters can change any field before sending. The page number is written under
 * "PageIndex" and the city id under "ID".
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class CityNewsParam {
    @SerializedName("PageIndex")
    private int mPageNo;
    @SerializedName("ID")
    private String mCityID;
    @SerializedName("PageSize")
    private int mPageSize;
    @SerializedName("Type")
    private String mType;

    public CityNewsParam(String cityID, int pageNo) {
        mCityID = cityID;
        mPageNo = pageNo;
        mPageSize = 15;
        // Type is a String, so it is serialized as "2" in quotes, not as a number.
        mType = "2";
    }

    public String getCityID() {
        return mCityID;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public String getType() {
        return mType;
    }

    public void setCityID(String mCityID) {
        this.mCityID = mCityID;
    }

    public void setPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void setType(String mType) {
        this.mType = mType;
    }
}
