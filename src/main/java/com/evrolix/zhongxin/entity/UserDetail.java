/*
 * Holds a user record decoded by Gson, along with the groups listed under parents, each decoded
 * into the nested Group class. parentId and mNodeId carry no @SerializedName, so under Gson's
 * default naming they map to the keys parentId and mNodeId; the rest map to the keys named in
 * their annotations. Setters store the given reference without copying, so a list passed to
 * setParents stays shared with the caller.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetail {

    /**
     * Separate from the parentId of each Group in mParents; nothing here keeps the two in step.
     */
    private String parentId;

    @SerializedName("alias")
    private String mAlias;

    @SerializedName("created")
    private String mCreated;

    /**
     * A missing disable key leaves false.
     */
    @SerializedName("disable")
    private boolean mDisable;

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    private String mNodeId;

    /**
     * Null when parents is absent from the JSON, so code that iterates it must check for null
     * first.
     */
    @SerializedName("parents")
    private List<Group> mParents;

    @SerializedName("type")
    private String mType;

    public String getAlias() {
        return mAlias;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getNodeId() {
        return mNodeId;
    }

    public String getParentId() {
        return parentId;
    }

    public List<Group> getParents() {
        return mParents;
    }

    public String getType() {
        return mType;
    }

    public boolean isDisable() {
        return mDisable;
    }

    public void setAlias(String alias) {
        mAlias = alias;
    }


    public void setCreated(String created) {
        mCreated = created;
    }

    public void setDisable(boolean disable) {
        mDisable = disable;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNodeId(String nodeId) {
        mNodeId = nodeId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParents(List<Group> parents) {
        mParents = parents;
    }

    public void setType(String type) {
        mType = type;
    }

    /**
     * Being static, it can be built by Gson without an enclosing UserDetail instance. Unlike the
     * outer parentId, its parentId is annotated and read from the parentId key.
     */
    public static class Group {

        @SerializedName("alias")
        private String mAlias;

        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName;

        @SerializedName("type")
        private String mType;

        @SerializedName("parentId")
        private String parentId;

        public String getAlias() {
            return mAlias;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getParentId() {
            return parentId;
        }

        public String getType() {
            return mType;
        }

        public void setAlias(String alias) {
            mAlias = alias;
        }

        public void setId(String id) {
            mId = id;
        }

        public void setName(String name) {
            mName = name;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public void setType(String type) {
            mType = type;
        }
    }

}
