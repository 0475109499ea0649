/*
 * Paged request body built once in the constructor: the given page under "PageIndex", a fixed page
 * size of 20 and the current user id from UserSession. It has no setters, so each page needs a new
 * instance.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.manager.UserSession;

public class CollectionParam {
    @SerializedName("PageIndex")
    private int mPageNo;
    @SerializedName("PageSize")
    private int mPageSize;
    @SerializedName("UserID")
    private String mUserID;

    public CollectionParam(Context context, int pageNo) {
        mUserID = UserSession.getInstance(context).getUserId();
        mPageSize = 20;
        mPageNo = pageNo;
    }
}
