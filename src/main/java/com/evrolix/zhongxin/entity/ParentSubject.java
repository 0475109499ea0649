/*
 * Groups Subject entries, read by Gson from the "nodeslist" key, under a name, an order id, a type
 * id and an update time. get(i) offers indexed access to the children, for example for grouped
 * lists.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ParentSubject {

    @SerializedName("name")
    private String        mName;

    @SerializedName("orderId")
    private int           mOrderId;

    /**
     * Children come from the JSON key "nodeslist"; this stays null when that key is absent.
     */
    @SerializedName("nodeslist")
    private List<Subject> mSubjects;

    @SerializedName("typeId")
    private int           mTypeId;

    /**
     * Kept as the raw string from JSON, not parsed.
     */
    @SerializedName("updateTime")
    private String        mUpdateTime;

    /**
     * Requires subjects to be present and i to be within 0 to size-1.
     */
    public Subject get(int i) {
        return mSubjects.get(i);
    }

    public String getName() {
        return mName;
    }

    public int getOrderId() {
        return mOrderId;
    }

    public List<Subject> getSubjects() {
        return mSubjects;
    }

    public int getTypeId() {
        return mTypeId;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOrderId(int orderId) {
        this.mOrderId = orderId;
    }

    public void setSubjects(List<Subject> subjects) {
        mSubjects = subjects;
    }

    public void setTypeId(int typeId) {
        this.mTypeId = typeId;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }
}
