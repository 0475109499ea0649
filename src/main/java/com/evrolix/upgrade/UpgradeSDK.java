/*
 * Static entry point for the upgrade flow. The check methods build a URL from a base and the
 * configured system id, then run a CheckAppUpdateTask that reports to the listener. The download
 * methods start UpdateService for an UpgradeInfo obtained from that check. On Android 6 and later
 * a download first needs the write-external-storage permission. If it is missing, the request is
 * sent and the host activity must pass its permission result to onRequestPermissionsResult with
 * the same info so the download resumes.
 */
package com.evrolix.upgrade;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.evrolix.upgrade.check.CheckAppUpdateListener;
import com.evrolix.upgrade.check.CheckAppUpdateTask;
import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.upgrade.config.UrlManager;
import com.evrolix.upgrade.download.UpdateManager;
import com.evrolix.upgrade.download.UpdateService;
import com.evrolix.upgrade.utils.UpgradeLog;

public class UpgradeSDK {
    /**
     * Request code that onRequestPermissionsResult matches against; it must differ from any other
     * request code the host activity uses.
     */
    private final static int RC_WRITE_EXTERNAL_STORAGE = 0x06;

    public static CheckAppUpdateTask checkAppUpdate(CheckAppUpdateListener listener) {
        return UpgradeSDK.checkAppUpdateWithHost(UrlManager.CHECK_APP_VERSION, listener);
    }

    /**
     * The host is joined directly to the system id, so it must end with a slash: a host ending in
     * "/system/" and id "abc" give ".../system/abc". If UpgradeConfig.init was never called the id
     * is null and the URL ends in "null". The returned task is already executing.
     */
    public static CheckAppUpdateTask checkAppUpdateWithHost(String host, CheckAppUpdateListener listener) {
        String checkUrl = host + UpgradeConfig.getSystemId();
        CheckAppUpdateTask updateTask = new CheckAppUpdateTask(listener);
        updateTask.execute(checkUrl);
        return updateTask;
    }

    /**
     * check whether has the write external storage permission or not
     *
     * @param activity The activity
     * @return permission granted or denied
     */
    private static boolean checkPermission(FragmentActivity activity) {
        int permissionState = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            // Requesting is a side effect whose answer arrives later through the activity's
            // permission callback, so false here means "not granted yet", not "denied".
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_WRITE_EXTERNAL_STORAGE);
            UpgradeLog.d("没有权限，发送请求权限");
            return false;
        }
        return true;
    }

    public static void downloadApk(FragmentActivity activity, UpgradeInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission(activity)) {
                return;
            }
        }
        // From Android 8 the service has to be started as a foreground service rather than with a
        // plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(UpdateService.newIntent(activity, info));
        } else {
            activity.startService(UpdateService.newIntent(activity, info));
        }
    }

    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, FragmentActivity activity, UpgradeInfo info) {
        // Only the first result is checked because exactly one permission is requested with this
        // code.
        if (requestCode == RC_WRITE_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UpgradeLog.d("同意请求权限，启动下载service");
            downloadApk(activity, info);
        }
    }

    public static void stopDownloadApk(FragmentActivity activity, UpgradeInfo info) {
        // The running download is identified only by its URL.
        UpdateManager.getInstance().stop(info.getDownloadUrl());
    }
}
