/*
 * Holds a message record with its sender, receiver, timestamps, status values and the replies
 * attached to it. No field carries a SerializedName annotation, so both Gson and
 * OkHttp.getMapFromObject use the Java field names as keys, and renaming a field changes the wire
 * format. Numeric fields are boxed Integers, so a key absent from the JSON stays null instead of
 * becoming 0. Callers must check for null before unboxing.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;
import java.util.List;

public class ZXMessageBean implements Serializable {

    /**
     * Dates are kept as the strings received; nothing here parses or validates them.
     */
    private String content;
    private String createDate;
    private String createUserId;
    private String createUserName;
    private Integer enabled;
    private Integer id;
    private String imageUrl;
    private Integer number;
    private Integer permissionType;
    private String receiveUserId;
    private String receiveUserName;
    private Integer status;
    private Integer timeLimit;
    private String title;
    private String updateDate;
    /**
     * Each reply is a nested object deserialized into ZXMessageReplyBean. The list is null, not
     * empty, when the JSON has no replyList key.
     */
    private List<ZXMessageReplyBean> replyList;
    /**
     * These primitive flags default to false. Gson reads and writes them under the keys
     * isOpenSelect and isSelect, because it keys on field names and not on the accessor names
     * isOpenSelect() and setOpenSelect().
     */
    private boolean isOpenSelect;
    private boolean isSelect;


    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public Integer getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getPermissionType() {
        return permissionType;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public List<ZXMessageReplyBean> getReplyList() {
        return replyList;
    }

    public boolean isOpenSelect() {
        return isOpenSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * The setter drops the "is" prefix, but the field keeps it, and the field name is what appears
     * in JSON.
     */
    public void setOpenSelect(boolean openSelect) {
        isOpenSelect = openSelect;
    }

    public void setPermissionType(Integer permissionType) {
        this.permissionType = permissionType;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public void setReplyList(List<ZXMessageReplyBean> replyList) {
        this.replyList = replyList;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
