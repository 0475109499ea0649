/*
 * Collects the client details sent with news requests: app version, device brand, network type, OS
 * version, device id and a user id. Gson maps each field to the key in its annotation. All values
 * are read once in the constructor, so a header built before a network change keeps the old
 * network type until a new one is made.
 */
package com.evrolix.zhongxin.entity;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.undroidlib.util.AppInfo;
import com.evrolix.undroidlib.util.DeviceInfo;
import com.evrolix.undroidlib.util.NetworkUtils;
import com.evrolix.zhongxin.manager.UserSession;

public class NewsRequestHeader {

    /**
     * Default for deviceType, so every header reports 1 unless setDeviceType changes it.
     */
    private static final int ANDROID = 1;
    @SerializedName("AppVersion")
    private String mAPPVersion;
    @SerializedName("Brand")
    private String mBrand;
    @SerializedName("deviceType")
    private int mDeviceType = ANDROID;
    @SerializedName("NetType")
    private String mNetType;
    @SerializedName("SdkVersion")
    private String mSDKVersion;
    /**
     * Has no getter or setter; it is set only in the constructor and reaches the request through
     * serialization.
     */
    @SerializedName("UserID")
    private String mUserID;
    @SerializedName("IMEI")
    private String IMEI;

    /**
     * A logged-in user is identified by the session user id; otherwise the device IMEI is used. In
     * that case UserID and IMEI carry the same value.
     */
    public NewsRequestHeader(Context context) {
        UserSession session = UserSession.getInstance(context);
        mUserID = session.isLoggedIn() ? session.getUserId() : session.getImei();
        setAPPVersion(AppInfo.getVersionName(context));
        setBrand(DeviceInfo.getBrand());
        setNetType(NetworkUtils.getNetworkType(context));
        setIMEI(session.getImei());
        setSDKVersion(DeviceInfo.getSystemVersion());
    }

    public String getAPPVersion() {
        return mAPPVersion;
    }

    public String getBrand() {
        return mBrand;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getNetType() {
        return mNetType;
    }

    public String getSDKVersion() {
        return mSDKVersion;
    }

    public void setAPPVersion(String version) {
        mAPPVersion = version;
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    public void setDeviceType(int type) {
        mDeviceType = type;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setNetType(String type) {
        mNetType = type;
    }

    public void setSDKVersion(String version) {
        mSDKVersion = version;
    }
}
