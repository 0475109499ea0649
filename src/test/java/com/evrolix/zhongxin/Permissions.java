/*
 * Grants runtime permissions on the Robolectric application's shadow, so permission-guarded code
 * runs as if the user had accepted. It must be called before the screen that checks them is
 * started.
 */
package com.evrolix.zhongxin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Grants permissions as a user would who accepts the app's requests: the given ones, or with none
 * given every permission the manifest asks for.
 */
public class Permissions {
    public static void grant(String... permissions) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty varargs array means the caller named none, so the package manager's
        // GET_PERMISSIONS info is read and its requested list is used instead.
        if (permissions.length == 0) {
            permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        }
        shadowOf(app).grantPermissions(permissions);
    }
}
