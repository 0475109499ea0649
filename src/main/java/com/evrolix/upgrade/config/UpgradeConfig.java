/*
 * Process-wide settings filled by init and read by the check and notification code. init must run
 * before a check, since the system id forms the check URL and the local version code is compared
 * with the server's.
 */
package com.evrolix.upgrade.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class UpgradeConfig {
    private static int sNotifyIconResuId;
    private static String sNotifyTitleName;
    private static int sLocalVersionCode;
    private static String sSystemId;

    public static int getLocalVersionCode() {
        return sLocalVersionCode;
    }

    public static int getNotifyIconResId() {
        return sNotifyIconResuId;
    }

    public static String getNotifyTitleName() {
        return sNotifyTitleName;
    }

    public static String getSystemId() {
        return sSystemId;
    }

    public static void init(Context context, String systemId, int iconId,int titleId) {
        sLocalVersionCode = getAppVersionCode(context);
        sSystemId = systemId;
        sNotifyIconResuId = iconId;
        // The title is resolved to a string once here, so a later change of locale is not
        // reflected.
        sNotifyTitleName = context.getApplicationContext().getResources().getString(titleId);
    }

    private static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed lookup yields 0, so any server version of 1 or more is reported as an update.
        if (packageInfo == null) {
            return 0;
        }
        return packageInfo.versionCode;
    }
}
