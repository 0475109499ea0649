/*
 * Builds and updates the single ongoing download notification, with a 0–100 progress bar and
 * status text. The constructor prepares a builder whose tap broadcasts ACTION_RETRY, using a
 * "download" channel on Android O and later. Each on… method changes the builder and reposts it
 * under the same ID. cancelNotification clears the notification and must be the last call, because
 * it discards the builder the other methods use.
 */
package com.evrolix.upgrade.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.evrolix.upgrade.config.UpgradeConfig;
import com.evrolix.upgrade.config.UpgradeConstant;

public class UpdateNotification {
    /**
     * Every post replaces the notification with this ID; UpdateService also passes 1 to
     * startForeground, so these updates replace its foreground notification.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final int COMPLETE_PROGRESS = 100;
    public Notification mNotification;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;
    /**
     * Highest percent posted by this instance; it starts at 0 for each new object.
     */
    private int mCurrentProgress;

    public UpdateNotification(Context context) {
        try {
            mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification channels exist only from Android O, where a builder must name one;
            // older releases use the builder without a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("download", "下载", NotificationManager.IMPORTANCE_DEFAULT);
                channel.canBypassDnd();//可否绕过，请勿打扰模式
                channel.enableLights(false);//闪光
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示通知
                channel.setLightColor(Color.RED);//指定闪光是的灯光颜色
                channel.canShowBadge();//桌面launcher消息角标
                channel.enableVibration(false);
                channel.setSound(null, null);//关闭通知声音
                channel.getGroup();
                channel.setBypassDnd(false);//设置不可绕过，请勿打扰模式
                channel.setVibrationPattern(new long[]{100, 100, 200});//震动，
                channel.shouldShowLights();//是否会闪光
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
                mBuilder = new NotificationCompat.Builder(context.getApplicationContext(), "download");
            } else {
                mBuilder = new NotificationCompat.Builder(context.getApplicationContext());
            }
            // Tapping the notification sends the ACTION_RETRY broadcast, which UpdateReceiver
            // treats as the user asking to continue, even on mobile data.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(),
                    0, new Intent(UpgradeConstant.ACTION_RETRY), PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder
                    .setSmallIcon(UpgradeConfig.getNotifyIconResId())
                    .setContentTitle(UpgradeConfig.getNotifyTitleName())
                    .setOngoing(true)
                    .setContentIntent(pendingIntent);
            mNotification = mBuilder.build();
            mCurrentProgress = 0;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UpdateNotification", e.getMessage());
        }
    }

    private void notifyUser() {
        Notification notification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the user from swiping it away, and FLAG_ONLY_ALERT_ONCE keeps
        // repeated progress posts from alerting again.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONLY_ALERT_ONCE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults = Notification.DEFAULT_ALL;
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID);
        mNotificationManager = null;
        mBuilder = null;
    }

    public void onFailedNotification(String errorTip) {
        // Zero max and zero progress, with indeterminate off, remove the progress bar and leave
        // only the error text.
        mBuilder.setProgress(0, 0, false);
        mBuilder.setContentText(errorTip);
        notifyUser();
    }

    public void onProgressNotification(int currentProgress) {
        // Only a higher percent is posted, so repeats and drops are ignored: after 42, a call with
        // 42 or 40 does nothing, which avoids a repost on every timer tick.
        if (currentProgress > mCurrentProgress) {
            mCurrentProgress = currentProgress;
            mBuilder.setProgress(COMPLETE_PROGRESS, currentProgress, false);
            mBuilder.setContentText("已下载" + currentProgress + "%");
            notifyUser();
        }
    }

    public void onStartNotification() {
        mBuilder.setTicker("开始下载");
        mBuilder.setProgress(COMPLETE_PROGRESS, mCurrentProgress, false);
        mBuilder.setContentText("已下载0%");
        notifyUser();
    }

    public void onStopNotification() {
        mBuilder.setProgress(COMPLETE_PROGRESS, mCurrentProgress, false);
        mBuilder.setContentText("停止下载，点击继续");
        notifyUser();
    }

}
