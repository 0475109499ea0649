/*
 * Carries a reply to a message as four public fields, written by Gson under their annotated keys.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class ZXMessageReplyParam {
    @SerializedName("messageId")
    public int messageId;
    @SerializedName("userId")
    public String userId;
    @SerializedName("content")
    public String content;
    @SerializedName("userName")
    public String userName;
}
