/*
 * Keys of the update-check JSON reply, the success status value and broadcast action names.
 * SUCCEED_RESP_CODE is compared with the body's StatusCode field, not with the HTTP code.
 */
package com.evrolix.upgrade.config;

public class UpgradeConstant {
    public static final int SUCCEED_RESP_CODE = 200;
    public static final String NET_STATUS_CODE = "StatusCode";
    public static final String NET_DATA = "Data";
    public static final String NET_MESSAGE = "Message";


    /**
     * Fields read from the Data object into UpgradeInfo; if any is missing, parsing fails.
     */
    public static final String UPGRADE_INFO_VERSION_CODE = "VersionCode";
    public static final String UPGRADE_INFO_VERSION_NAME = "VersionName";
    public static final String UPGRADE_INFO_DESCRIPTION = "Description";
    public static final String UPGRADE_INFO_PACKAGE_URL = "PackageUrl";
    public static final String UPGRADE_INFO_PACKAGE_NAME = "PackageName";

    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ACTION_RETRY = "com.evrolix.upgrade.download.updatereceiver.retry";
}
