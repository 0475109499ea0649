/*
 * Serializable comment record mapped from JSON by Gson key names. It holds the comment text, the
 * author, the parent links and the praise and reply counts. The comment and parentName getters
 * turn null or empty values into "" so display code need not check for them. getCreateTime scales
 * the stored value down, and autoAddPraises and updateCommentCount adjust the counters in place.
 */
package com.evrolix.zhongxin.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleComments2 implements Serializable {
    /**
     * A fixed id stops Java serialization from deriving one from the class shape, so streams
     * written earlier still read back after compatible field changes.
     */
    private static final long serialVersionUID = 42313745536614719L;

    @SerializedName("articleID")
    private int articleID;
    @SerializedName("baseParentID")
    private int baseParentID;
    @SerializedName("comment")
    private String comment;
    @SerializedName("comments")
    private int comments;
    @SerializedName("createTime")
    private long createTime;
    @SerializedName("headUrl")
    private String headUrl;
    @SerializedName("id")
    private int id;
    @SerializedName("isPraise")
    private boolean isPraise;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("parentID")
    private int parentID;
    @SerializedName("parentName")
    private String parentName;
    @SerializedName("praises")
    private int praises;
    @SerializedName("userID")
    private String userID;
    /**
     * isBest arrives as an int, while isPraise arrives as a boolean.
     */
    @SerializedName("isBest")
    private int mIsBest;

    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public void autoAddPraises() {
        // Adds exactly one, for example 7 becomes 8; no upper bound is checked.
        praises = praises + 1;
    }

    public int getArticleID() {
        return articleID;
    }

    public int getBaseParentID() {
        return baseParentID;
    }

    public String getComment() {
        return isEmpty(comment) ? "" : comment;
    }

    public int getComments() {
        return comments;
    }

    public long getCreateTime() {
        // Integer division by 1000 drops the remainder, for example a stored 1234567 returns 1234.
        // The setter stores the unscaled value.
        return createTime / 1000;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public int getParentID() {
        return parentID;
    }

    public String getParentName() {
        return isEmpty(parentName) ? "" : parentName;
    }

    public int getPraises() {
        return praises;
    }

    public String getUserID() {
        return userID;
    }

    public int getmIsBest() {
        return mIsBest;
    }

    public boolean isIsPraise() {
        return isPraise;
    }

    public void setArticleID(int articleID) {
        this.articleID = articleID;
    }

    public void setBaseParentID(int baseParentID) {
        this.baseParentID = baseParentID;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setmIsBest(int mIsBest) {
        this.mIsBest = mIsBest;
    }

    public void updateCommentCount(int delta) {
        // delta may be negative, for example 5 with -1 gives 4. Nothing stops the count going
        // below zero.
        comments += delta;
    }
}
