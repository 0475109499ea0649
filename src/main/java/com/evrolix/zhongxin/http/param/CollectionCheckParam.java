/*
 * Request body carrying an article id, a category id, a state value and the user id read from
 * UserSession at construction. The int fields start at 0 and are filled by setters; the user id
 * can also be replaced with setUserID.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.manager.UserSession;

public class CollectionCheckParam  {
    @SerializedName("articleID")
    private int mArticleID;
    @SerializedName("categoryID")
    private int mCategoryID;
    /**
     * The value passed to setState is what goes out under the JSON key "id".
     */
    @SerializedName("id")
    private int mState;
    @SerializedName("userID")
    private String mUserID;

    public CollectionCheckParam(Context context)  {
        mUserID = UserSession.getInstance(context).getUserId();
    }

    public int getArticleID() {
        return mArticleID;
    }

    public int getCategoryID() {
        return mCategoryID;
    }

    public int getState() {
        return mState;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setArticleID(int mArticleID) {
        this.mArticleID = mArticleID;
    }

    public void setCategoryID(int mCategoryID) {
        this.mCategoryID = mCategoryID;
    }

    public void setState(int mState) {
        this.mState = mState;
    }

    public void setUserID(String mUserID) {
        this.mUserID = mUserID;
    }
}
