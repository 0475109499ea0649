/*
 * Request body pairing a comment id with the user id.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class PraiseCommentParam {
    @SerializedName("commentID")
    private int mCommentID;
    @SerializedName("userID")
    private String mUserID;

    /**
     * Note the argument order: user id first, then comment id.
     */
    public PraiseCommentParam(String userID, int mCommentID) {
        this.mCommentID = mCommentID;
        this.mUserID = userID;
    }
}
