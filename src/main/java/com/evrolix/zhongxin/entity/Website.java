/*
 * Holds one site's JSON record, decoded by Gson into fields whose names differ from the keys, such
 * as fgroupName into mGroupName and name into mSiteName. Equality ignores name, url, agent url and
 * times, and compares only the group id, site id and parent id.
 */
package com.evrolix.zhongxin.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Website implements Serializable{
    @SerializedName("url")
    private String mSiteUrl;
    @SerializedName("createTime")
    private String mCreateTime;
    @SerializedName("siteId")
    private String mSiteId;
    @SerializedName("fgroupName")
    private String mGroupName;
    @SerializedName("parentId")
    private String mParentId;
    @SerializedName("name")
    private String mSiteName;
    @SerializedName("updateTime")
    private String mUpdateTime;
    @SerializedName("agentUrl")
    private String mAgentUrl;
    /**
     * fgroupId is an int, so an absent key reads as 0, and in equals such a site matches any other
     * whose group id is also 0.
     */
    @SerializedName("fgroupId")
    private int mGroupID;

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            if ((obj instanceof Website)) {
                Website localWeb = (Website)obj;
                // TextUtils.equals treats two nulls as equal, so two sites lacking siteId and
                // parentId but sharing a group id compare equal. Example: {fgroupId 3, siteId "a",
                // parentId null} equals {fgroupId 3, siteId "a", parentId null} even if their urls
                // differ.
                return (getGroupID() == localWeb.getGroupID())
                    && TextUtils.equals(getSiteId(), localWeb.getSiteId())
                    && TextUtils.equals(getParentId(), localWeb.getParentId());
            }
            return false;
        }
        return false;
    }

    public String getAgentUrl() {
        return mAgentUrl;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public int getGroupID() {
        return mGroupID;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getParentId() {
        return mParentId;
    }

    public String getSiteId() {
        return mSiteId;
    }

    public String getSiteName() {
        return mSiteName;
    }

    public String getSiteUrl() {
        return mSiteUrl;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setAgentUrl(String agentUrl) {
        mAgentUrl = agentUrl;
    }

    public void setCreateTime(String createTime) {
        mCreateTime = createTime;
    }

    public void setGroupID(int groupID) {
        mGroupID = groupID;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public void setParentId(String parentId) {
        mParentId = parentId;
    }

    public void setSiteId(String siteId) {
        mSiteId = siteId;
    }

    public void setSiteName(String siteName) {
        mSiteName = siteName;
    }

    public void setSiteUrl(String siteUrl) {
        mSiteUrl = siteUrl;
    }

    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }
}
