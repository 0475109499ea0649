/*
 * Serializable payload for a new comment. Its Gson key names match those that ArticleComments2
 * reads, such as comment, nickName and isBest. The constructor pre-fills the author from
 * UserSession, stamps the current time through DateUtil.formatTime and zeroes the counters. The
 * caller then sets the article id, parent links and content through the setters.
 */
package com.evrolix.zhongxin.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.DateUtil;

import java.io.Serializable;

public class CommentSubmitParam implements Serializable{
    private static final long serialVersionUID = -9089311984779131011L;
    /**
     * Stays at 0, like baseParentID and parentID, until the caller sets it; the constructor does
     * not touch it.
     */
    @SerializedName("articleID")
    private int mArticleID;
    @SerializedName("baseParentID")
    private int mBaseParentID;
    @SerializedName("comment")
    private String mContent;
    @SerializedName("createTime ")
    private String mCreateTime;
    @SerializedName("headUrl")
    private String mHeadUrl;
    @SerializedName("parentID")
    private int mParentID;
    @SerializedName("parentName")
    private String mParentName;
    @SerializedName("userID")
    private String mUserID;
    /**
     * The user's alias goes out under the nickName key.
     */
    @SerializedName("nickName")
    private String mUserName;
    @SerializedName("praises")
    private int mPraises;
    @SerializedName("comments")
    private int mComments;
    @SerializedName("isPraise")
    private boolean isPraise;
    @SerializedName("isBest")
    private int isBest;

    /**
     * Reads the current user at construction, so the user id and alias are those at creation time;
     * a later change in the session does not update an existing object.
     */
    public CommentSubmitParam(Context context) {
        UserSession userSession = UserSession.getInstance(context);
        // The time is stored already formatted as a string, unlike the numeric createTime on
        // ArticleComments2.
        mCreateTime = DateUtil.formatTime(System.currentTimeMillis());
        mUserID = userSession.getUserId();
        mUserName = userSession.getUserAlias();
        // The head URL starts as an empty string rather than null, and the counters and flags
        // below start at zero or false.
        mHeadUrl = "";
        mPraises = 0;
        mComments = 0;
        isPraise = false;
        isBest = 0;
    }

    public int getArticleID() {
        return mArticleID;
    }

    public int getBaseParentID() {
        return mBaseParentID;
    }

    public int getComments() {
        return mComments;
    }

    public String getContent() {
        return mContent;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    public String getHeadUrl() {
        return mHeadUrl;
    }

    public int getIsBest() {
        return isBest;
    }

    public int getParentID() {
        return mParentID;
    }

    public String getParentName() {
        return mParentName;
    }

    public int getPraises() {
        return mPraises;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setArticleID(int ArticleID) {
        mArticleID = ArticleID;
    }

    public void setBaseParentID(int BaseParentID) {
        mBaseParentID = BaseParentID;
    }

    public void setComments(int Comments) {
        mComments = Comments;
    }

    public void setContent(String Content) {
        mContent = Content;
    }

    public void setCreateTime(String CreateTime) {
        mCreateTime = CreateTime;
    }

    public void setHeadUrl(String HeadUrl) {
        mHeadUrl = HeadUrl;
    }

    public void setIsBest(int IsBest) {
        isBest = IsBest;
    }

    public void setIsPraise(boolean Praise) {
        isPraise = Praise;
    }

    public void setParentID(int ParentID) {
        mParentID = ParentID;
    }

    public void setParentName(String ParentName) {
        mParentName = ParentName;
    }

    public void setPraises(int Praises) {
        mPraises = Praises;
    }

    public void setUserID(String UserID) {
        mUserID = UserID;
    }

    public void setUserName(String UserName) {
        mUserName = UserName;
    }
}
