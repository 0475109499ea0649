/*
 * Username and password login body with expires fixed at 2592000, the same number LoginParam2
 * computes as 60*60*24*30. Here it is a long and goes out as a JSON number, while LoginParam2
 * sends it as a string.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class LoginParam {
    @SerializedName("expires")
    private long mExpires;
    @SerializedName("password")
    private String mPassword;
    @SerializedName("username")
    private String mUserName;

    public LoginParam(String userName, String password) {
        mUserName = userName;
        mPassword = password;
        mExpires = 2592000;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setUserName(String mUserName) {
        this.mUserName = mUserName;
    }
}
