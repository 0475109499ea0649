/*
 * Reads this package's version name from the PackageManager. A failed lookup prints the stack
 * trace instead of throwing.
 */
package com.evrolix.undroidlib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 应用版本名（PackageInfo.versionName），取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
