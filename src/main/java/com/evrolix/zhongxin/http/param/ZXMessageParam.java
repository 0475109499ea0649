/*
 * Holds the query fields for a message list request, each written by Gson under the JSON key named
 * in its @SerializedName annotation. All ten values are Strings, so paging numbers and time bounds
 * are sent as text. With a Gson instance on default settings, fields left null are left out of the
 * JSON.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class ZXMessageParam {
    @SerializedName("endTime")
    private String endTime;
    @SerializedName("startTime")
    private String startTime;
    /**
     * The JSON key is status, not the field name, so renaming the field keeps the wire name but
     * editing the annotation changes it.
     */
    @SerializedName("status")
    private String mStatus;
    @SerializedName("title")
    private String title;
    @SerializedName("isRead")
    private String isRead;
    @SerializedName("createUserId")
    private String createUserId;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("userId")
    private String userId;
    /**
     * The page number and size are text; nothing here checks that they parse as numbers or fixes
     * where numbering starts.
     */
    @SerializedName("pageNumber")
    private String mPageNumber;
    @SerializedName("pageSize")
    private String mPageSize;

    public String getCreateUserId() {
        return createUserId;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getPageNumber() {
        return mPageNumber;
    }

    public String getPageSize() {
        return mPageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setPageNumber(String mPageNumber) {
        this.mPageNumber = mPageNumber;
    }

    public void setPageSize(String mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
