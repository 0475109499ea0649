/*
 * Signed login body: the password itself is never stored, only folded into the sign along with the
 * key, secret, timestamp and account.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;
import com.evrolix.undroidlib.util.CryptoUtils;
import com.evrolix.zhongxin.config.AppCredentials;

public class LoginParam2 {
    @SerializedName("key")
    private String mKey;
    @SerializedName("timestamp")
    private String mTimestamp;
    @SerializedName("sign")
    private String mSign;
    @SerializedName("username")
    private String mAccount;
    /**
     * 60*60*24*30 is 2592000, sent as the string "2592000".
     */
    @SerializedName("expires")
    public String expires = String.valueOf(60 * 60 * 24 * 30);
    @SerializedName("login_node_id")
    public String loginNodeId;

    public LoginParam2(String account, String pwd) {
        mAccount = account;
        mKey = AppCredentials.APP_KEY_NAME;
        // Timestamp in whole seconds; the same string is both hashed into the sign and sent, so it
        // has to be set before the sign is built.
        mTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The sign is md5 of key, secret, timestamp, account and md5(pwd), joined in that order;
        // changing the order or any part gives a different sign.
        mSign = mKey + AppCredentials.APP_SECRET + mTimestamp + mAccount
                + CryptoUtils.md5(pwd);
        mSign = CryptoUtils.md5(mSign);
        this.loginNodeId = "5af3ac9a8c1a4f5e39f570b9";
    }
}
