/*
 * Foreground service that downloads the upgrade APK into the app's files directory and launches
 * the system installer. onStartCommand reads the UpgradeInfo from the intent. If a valid file is
 * already there it installs it; otherwise it registers UpdateReceiver and starts the download
 * through UpdateManager. The listener turns download events into notification updates and, on
 * completion, installs the file and stops the service. The receiver restarts the service with the
 * same info to resume after network changes.
 */
package com.evrolix.upgrade.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.evrolix.upgrade.check.UpgradeInfo;
import com.evrolix.upgrade.config.UpgradeConstant;
import com.evrolix.upgrade.utils.NetUtil;
import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.File;

public class UpdateService extends Service {
    //apk文件路径
    private static final String APK_DIR_PATH = File.separator + "Download";

    //广播
    private BroadcastReceiver mBroadcastReceiver;

    //通知
    private UpdateNotification mUpdateNotification;

    //升级信息
    public UpgradeInfo mUpgradeInfo;
    private static final String KEY_UPGRADE_INFO = "upgrade_info";


    //下载目录
    private String mDirPath;

    public UpdateService() {

    }

    /**
     * A file counts as a finished APK only if the package manager can parse it, so a partial
     * download fails this check.
     */
    private boolean isApkFile(File file) {
        return file.exists() && file.isFile() && checkApkFile(file.getPath());
    }

    /**
     * Builds the start intent carrying the upgrade info; UpdateReceiver also uses it to resume.
     */
    public static Intent newIntent(Context context, UpgradeInfo upgradeInfo) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra(KEY_UPGRADE_INFO, upgradeInfo);
        return intent;
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        // Guard so repeated onStartCommand calls register only one receiver.
        if (mBroadcastReceiver != null) {
            return;
        }
        UpgradeLog.d("UpdateService : registerReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction(UpgradeConstant.ACTION_RETRY);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mBroadcastReceiver = new UpdateReceiver(mUpgradeInfo);
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * 开始下载
     */
    private void startDownload(String downLoadUrl, String fileName) {
        UpgradeLog.d("UpdateService : 开始下载apk");
        UpdateManager.getInstance().setDownloadDir(mDirPath);
        // The listener methods run on the download thread or its timer thread, not the main
        // thread.
        UpdateManager.getInstance().start(downLoadUrl, fileName, new OnDownloadListener() {
            @Override
            public void start(UpdateDownloadInfo info) {
                mUpdateNotification.onStartNotification();
            }

            @Override
            public void retry(UpdateDownloadInfo info) {
            }

            @Override
            public void completed(UpdateDownloadInfo info) {
                //下载完成，启动安装文件
                File apkFile = new File(info.getAbsolutePath());
                // Installs only if the package manager can parse the file; the notification is
                // cleared and the service stops either way.
                if (isApkFile(apkFile)) {
                    install(apkFile);
                }
                mUpdateNotification.cancelNotification();
                stopSelf();
            }

            @Override
            public void stop(UpdateDownloadInfo info) {
                mUpdateNotification.onStopNotification();
            }

            @Override
            public void progress(UpdateDownloadInfo info, int downloadSize, int fileSize, int speed) {
                // Percent of the file written: 2500 of 10000 bytes gives 25; the float math keeps
                // integer division from truncating the ratio to 0.
                int progress = (int) (1.0f * downloadSize / fileSize * 100);
                mUpdateNotification.onProgressNotification(progress);
            }

            @Override
            public void error(UpdateDownloadInfo info, Exception e) {
                String errorTip = "下载失败";
                if (NetUtil.isNetworkConnected(getApplicationContext()) == false) {
                    errorTip = "网络异常，请检查网络";
                }
                mUpdateNotification.onFailedNotification(errorTip);
            }
        });
    }

    /**
     * 注销广播
     */
    private void unregisterReceiver() {
        if (mBroadcastReceiver != null) {
            UpgradeLog.d("UpdateService : unregisterReceiver");
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * getPackageArchiveInfo returns null for a file it cannot parse as a package, and any
     * exception also yields false.
     */
    public boolean checkApkFile(String apkFilePath) {
        boolean result = false;
        try {
            PackageInfo info = this.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 安装APK文件
     */
    public void install(File apkFile) {
        Uri apkUri;
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标应用临时授权
            apkUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".fileprovider", apkFile);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        //安装app
        installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        startActivity(installIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * ID 1 matches UpdateNotification's fixed ID, so later progress posts update this foreground
     * notification.
     */
    @Override
    public void onCreate() {
        //初始化下载目录地址
        mDirPath = getFilesDir().getAbsolutePath();
        //初始化通知
        mUpdateNotification = new UpdateNotification(this);
        //开启前台通知
        startForeground(1, mUpdateNotification.mNotification);

    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        // Releasing the manager discards its records, so a download begun after the service is
        // destroyed starts from its first byte rather than resuming.
        UpdateManager.release();
        mUpgradeInfo = null;
        mUpdateNotification = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) { //进程被杀后系统重启服务时intent为null，没有升级信息可下载
            stopSelf();
            return START_NOT_STICKY;
        }
        mUpgradeInfo = intent.getParcelableExtra(KEY_UPGRADE_INFO);
        File dir = new File(mDirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            UpgradeLog.e("UpdateService : 文件路径错误");
            stopSelf();
        } else {
            File apkFile = new File(dir.getPath() + File.separator + mUpgradeInfo.getFileName());
            // A valid APK already on disk is installed without downloading; otherwise a download
            // starts, or UpdateManager ignores the call if one is already running for this URL.
            if (!isApkFile(apkFile)) {
                registerReceiver();
                startDownload(mUpgradeInfo.getDownloadUrl(), mUpgradeInfo.getFileName());
            } else {
                install(apkFile);
                UpgradeLog.d("UpdateService : 已经下载了，不需重新下载");
                stopSelf();
            }
        }
        // Returns the default start mode; the null-intent check above handles a restart after the
        // process was killed.
        return super.onStartCommand(intent, flags, startId);
    }
}
