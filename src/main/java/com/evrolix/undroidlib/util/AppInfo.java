/*
 * Passes the version name request straight to AppUtils, so its result and its fallback are the
 * same.
 */
package com.evrolix.undroidlib.util;

import android.content.Context;

/**
 * 同 AppUtils
 */
public class AppInfo {

    public static String getVersionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
