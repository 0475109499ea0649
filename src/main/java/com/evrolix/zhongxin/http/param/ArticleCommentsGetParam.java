/*
 * Paged request body keyed by article id and base parent id, with the user id read from
 * UserSession at construction. It implements Serializable, so besides Gson it can also go through
 * Java serialization.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.manager.UserSession;

import java.io.Serializable;

public class ArticleCommentsGetParam implements Serializable{
    private static final long serialVersionUID = 2523840028052727165L;
    @SerializedName("ArticleID")
    private int mArticleID;
    @SerializedName("BaseParentID")
    private int mBaseParentID;
    @SerializedName("PageSize")
    private int mPageSize;
    /**
     * The page number goes out under "PageIndex", though the accessors call it page number.
     */
    @SerializedName("PageIndex")
    private int mPageNo;
    @SerializedName("UserID")
    private String mUserID;

    /**
     * Leaves article id, parent id, page and page size at 0 until the setters are called.
     */
    public ArticleCommentsGetParam(Context context) {
        mUserID = UserSession.getInstance(context).getUserId();
    }

    public ArticleCommentsGetParam(Context context, int baseParentID, int articleID, int pageIndex) {
        mBaseParentID = baseParentID;
        mArticleID = articleID;
        mPageNo = pageIndex;
        // Page size is fixed at 10 here; setPageSize can change it afterwards.
        mPageSize = 10;
        mUserID = UserSession.getInstance(context).getUserId();
    }

    public int getArticleID() {
        return mArticleID;
    }

    public int getBaseParentID() {
        return mBaseParentID;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setArticleID(int mArticleID) {
        this.mArticleID = mArticleID;
    }

    public void setBaseParentID(int mBaseParentID) {
        this.mBaseParentID = mBaseParentID;
    }

    public void setPageNo(int mPageNo) {
        this.mPageNo = mPageNo;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }
}
