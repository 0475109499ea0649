/*
 * Describes one node of a tree read from JSON. Each node may hold child nodes under "nodes" and
 * names its parent by "parentId", so the hierarchy can be walked either downward through getNodes
 * or upward by matching ids. Gson fills the fields from the annotated keys. Fields missing from
 * the JSON keep their defaults: null for references, false for disable and 0 for the ints.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Node {

    @SerializedName("alias")
    private String       mAlias;
    @SerializedName("desc")
    private String       mDesc;
    @SerializedName("disable")
    private boolean      mDisable;
    @SerializedName("_id")
    private String       mId;
    @SerializedName("name")
    private String       mName;
    /**
     * Child nodes of the same type; null for a leaf whose JSON has no "nodes" key.
     */
    @SerializedName("nodes")
    private List<Node>   mNodes;
    @SerializedName("parentId")
    private String       mParentId;

    @SerializedName("points")
    private List<String> mPoints;

    @SerializedName("priority")
    private int          mPriority;
    @SerializedName("type")
    private int          mType;
    /**
     * Declared as Object, so Gson keeps whatever JSON type arrives. Numbers come back as Double,
     * objects as maps and arrays as lists, and callers must check the type before casting.
     */
    @SerializedName("value")
    private Object       mValue;
    @SerializedName("group")
    private String       mGroup;

    public String getAlias() {
        return mAlias;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * Returns Object although the stored field is a String.
     */
    public Object getGroup() {
        return mGroup;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<Node> getNodes() {
        return mNodes;
    }

    public String getParentId() {
        return mParentId;
    }

    public List<String> getPoints() {
        return mPoints;
    }

    public int getPriority() {
        return mPriority;
    }

    public int getType() {
        return mType;
    }

    public Object getValue() {
        return mValue;
    }

    public boolean isDisable() {
        return mDisable;
    }

    public void setAlias(String Alias) {
        mAlias = Alias;
    }

    public void setDesc(String Desc) {
        mDesc = Desc;
    }

    public void setDisable(boolean Disable) {
        mDisable = Disable;
    }

    public void setGroup(String Group) {
        mGroup = Group;
    }

    public void setId(String Id) {
        mId = Id;
    }

    public void setName(String Name) {
        mName = Name;
    }

    public void setNodes(List<Node> Nodes) {
        mNodes = Nodes;
    }

    public void setParentId(String ParentId) {
        mParentId = ParentId;
    }

    public void setPoints(List<String> point) {
        mPoints = point;
    }

    public void setPriority(int Priority) {
        mPriority = Priority;
    }

    public void setType(int Type) {
        mType = Type;
    }

    /**
     * Overloaded with the String version below. A String argument picks that overload; both write
     * the same field.
     */
    public void setValue(Object Value) {
        mValue = Value;
    }

    public void setValue(String value) {
        this.mValue = value;
    }
}
