/*
 * Returns the device brand and the Android release string straight from android.os.Build.
 */
package com.evrolix.undroidlib.util;

import android.os.Build;

public class DeviceInfo {

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
