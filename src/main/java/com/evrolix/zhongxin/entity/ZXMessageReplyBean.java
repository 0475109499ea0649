/*
 * Holds one reply to a message, with its parent message id, user ids, text, timestamps and several
 * integer flags. Like ZXMessageBean, it has no SerializedName annotations, so the field names are
 * the JSON keys. Every numeric field is a boxed Integer that stays null when the server omits it.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;

public class ZXMessageReplyBean implements Serializable {

    private Integer appPush;
    private String content;

    /**
     * Both date fields are plain strings, left in whatever format the server sends.
     */
    private String createDate;
    private Integer enabled;
    private String fromUserId;
    private Integer id;

    /**
     * isNew and isRead are Integers rather than booleans, so Gson expects numbers here; a JSON
     * true or false in these keys makes parsing fail.
     */
    private Integer isNew;
    private Integer isRead;
    private Integer messageId;
    private Integer type;
    private String updateDate;
    private String userId;
    private String userName;

    public Integer getAppPush() {
        return appPush;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getIsNew() {
        return isNew;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public Integer getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAppPush(Integer appPush) {
        this.appPush = appPush;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsNew(Integer isNew) {
        this.isNew = isNew;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
