/*
 * Request body with an apply range from the caller, the SignKeys app key and secret, and user and
 * group ids read from UserSession at construction. Only range, company id and system id have
 * setters; the user and group ids stay as read at construction, so a new instance is needed after
 * the session changes.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.manager.UserSession;

public class SearchTagParam {
    @SerializedName("applyRange")
    private String mApplyRange;
    @SerializedName("companyId")
    private String mCompanyId;
    @SerializedName("systemId")
    private String mSystemId;
    @SerializedName("userId")
    private String userId;
    @SerializedName("groupId")
    private String groupId;

    public SearchTagParam(Context context, String range) {
        mApplyRange = range;
        mSystemId = SignKeys.getAppKey();
        // companyId takes getAppSecret and systemId takes getAppKey, the same pairing
        // AnalyzeListParam uses.
        mCompanyId = SignKeys.getAppSecret();
        userId = UserSession.getInstance(context).getUserId();
        groupId = UserSession.getInstance(context).getGroupId();
    }

    public String getApplyRange() {
        return mApplyRange;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public String getSystemId() {
        return mSystemId;
    }

    public void setApplyRange(String applyRange) {
        mApplyRange = applyRange;
    }

    public void setCompanyId(String companyId) {
        mCompanyId = companyId;
    }

    public void setSystemId(String systemId) {
        mSystemId = systemId;
    }
}
