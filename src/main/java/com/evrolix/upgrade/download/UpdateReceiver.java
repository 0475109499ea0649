/*
 * Reacts to connectivity changes and to the notification's ACTION_RETRY broadcast. With no network
 * it shows a failure and stops the download. On mobile data it waits for the user's tap. Otherwise
 * it restarts UpdateService to resume.
 */
package com.evrolix.upgrade.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.config.UpgradeConstant;
import com.evrolix.upgrade.utils.NetUtil;
import com.evrolix.upgrade.utils.UpgradeLog;

public class UpdateReceiver extends BroadcastReceiver {
    /**
     * Static so the download thread can read the last state seen here; it stays false until the
     * first broadcast arrives.
     */
    private static boolean isNetConnected;
    private UpgradeInfo mUpgradeInfo;

    public UpdateReceiver(UpgradeInfo upgradeInfo) {
        mUpgradeInfo = upgradeInfo;
    }

    public static boolean isNetConnected() {
        return isNetConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UpgradeLog.d("UpdateReceiver : onReceive");
        isNetConnected = NetUtil.isNetworkConnected(context);
        UpdateNotification notification = new UpdateNotification(context);
        if (!isNetConnected()) { //网络中断，那就取消下载
            notification.onFailedNotification("网络异常，请检查网络");
            UpdateManager.getInstance().stop(mUpgradeInfo.getDownloadUrl());
        } else if (NetUtil.isMobileConnected(context) && !UpgradeConstant.ACTION_RETRY.equals(intent.getAction())) { //3G网，流量费用，等用户点击继续
            notification.onFailedNotification("网络恢复,点击继续");
        } else {//Wifi、无法判定网络类型或者用户点击了继续，那就继续下载
            Intent service = UpdateService.newIntent(context, mUpgradeInfo);
            context.startService(service);
        }
    }
}
