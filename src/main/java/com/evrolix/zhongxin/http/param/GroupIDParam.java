/*
 * Request body holding a token, the app key from SignKeys and a query string built from a company
 * id.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;

public class GroupIDParam {
    @SerializedName("system_id")
    private String mSystemID;
    @SerializedName("querys")
    private String mQuerys;
    @SerializedName("token")
    private String mToken;

    public GroupIDParam(String token, String companyID) {
        mToken = token;
        mSystemID = SignKeys.getAppKey();
        // querys is plain text holding JSON, so Gson writes it as one escaped string; for example,
        // companyID abc gives {"key": "abc"}, and null gives the text null inside the quotes.
        mQuerys = String.format("{\"key\": \"%s\"}", companyID);
    }
}
