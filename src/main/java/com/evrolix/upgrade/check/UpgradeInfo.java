/*
 * Carries the version code, name, description, download URL and file name of an available update.
 * CheckUpdateRespParse fills it and UpgradeSDK passes it to the download service. It implements
 * Parcelable so it can be placed in an Intent or Bundle; the fields are written and read in one
 * fixed order.
 */
package com.evrolix.upgrade.check;

import android.os.Parcel;
import android.os.Parcelable;

public class UpgradeInfo implements Parcelable {

    private int mVersionCode;
    private String mVersionName;
    private String mDescription;
    private String mDownloadUrl;
    private String mFileName;

    public UpgradeInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    protected UpgradeInfo(Parcel in) {
        mVersionCode = in.readInt();
        mVersionName = in.readString();
        mDescription = in.readString();
        mDownloadUrl = in.readString();
        mFileName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVersionCode);
        dest.writeString(mVersionName);
        dest.writeString(mDescription);
        dest.writeString(mDownloadUrl);
        dest.writeString(mFileName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field under the name CREATOR; the system uses it to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<UpgradeInfo> CREATOR = new Creator<UpgradeInfo>() {
        @Override
        public UpgradeInfo createFromParcel(Parcel in) {
            return new UpgradeInfo(in);
        }

        @Override
        public UpgradeInfo[] newArray(int size) {
            return new UpgradeInfo[size];
        }
    };

    public String getDescription() {
        return mDescription;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The download URL is also the key that UpgradeSDK.stopDownloadApk passes to UpdateManager.
     */
    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setVersionCode(int versionCode) {
        mVersionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }
}
