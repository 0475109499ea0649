/*
 * Request body whose five fields are all fixed in the constructor: tag is the string "1", two ids
 * come from SignKeys and two from the current UserSession. Values are read once, so a later change
 * of user or group needs a new instance.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.manager.UserSession;

public class AnalyzeListParam {
    @SerializedName("companyId")
    private String mCompanyId;
    @SerializedName("groupId")
    private String mGroupId;
    @SerializedName("systemId")
    private String mSystemId;
    @SerializedName("tag")
    private String mTag;
    @SerializedName("userId")
    private String mUserId;

    public AnalyzeListParam(Context context) {
        mTag = "1";
        mCompanyId = SignKeys.getAppSecret();
        mSystemId = SignKeys.getAppKey();
        mUserId = UserSession.getInstance(context).getUserId();
        mGroupId = UserSession.getInstance(context).getGroupId();
    }
}
