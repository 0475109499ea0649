/*
 * Process-wide registry that starts and stops downloads keyed by URL. It keeps one
 * UpdateDownloadInfo per key, shared with the thread that fills it, so a later start can resume
 * from the recorded size. It also keeps the latest request thread per key so stop can reach it.
 */
package com.evrolix.upgrade.download;

import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.File;
import java.util.HashMap;

public class UpdateManager {
    private static UpdateManager sInstance;
    private HashMap<String, UpdateDownloadInfo> mKeyInfo;
    private HashMap<String, UpdateDownloadRequest> mKeyThread;
    private String mDirPath;

    private UpdateManager() {
        mKeyInfo = new HashMap<>();
        mKeyThread = new HashMap<>();
    }

    public static synchronized UpdateManager getInstance() {
        if (sInstance == null) {
            UpgradeLog.d("UpdateManager create");
            sInstance = new UpdateManager();
        }
        return sInstance;
    }

    /**
     * Dropping the instance discards both maps, so a later getInstance starts with no recorded
     * progress.
     */
    public static synchronized void release() {
        sInstance = null;
    }

    public String getDownloadDir() {
        return mDirPath;
    }

    /**
     * Creates only the last directory level; returns the mkdir result when the directory was
     * missing, otherwise true.
     */
    public boolean setDownloadDir(String path) {
        mDirPath = path;
        File dir = new File(mDirPath);
        if (!dir.exists()) {
            return dir.mkdir();
        }
        UpgradeLog.d("UpdateManager setDownloadDir");
        return true;
    }

    /**
     * 开始下载
     *
     * @param key
     * @param fileName
     */
    public synchronized void start(String key, String fileName, OnDownloadListener downloadListener) {
        UpgradeLog.d("UpdateManager start");
        // A record in PREPARE or START means a thread is running for this key, so the call
        // returns; a STOP or WAIT record is reused, so its recorded size drives a resume.
        UpdateDownloadInfo info = mKeyInfo.get(key);
        //如果info不是null，并且下载状态为开始或者准备，则直接return
        if (info != null && (info.getStatus() == UpdateDownloadInfo.START || info.getStatus() == UpdateDownloadInfo.PREPARE)) {
            UpgradeLog.d("UpdateManager start or prepare");
            return;
        }
        //如果info==null || info.status为完成
        if (info == null || info.getStatus() == UpdateDownloadInfo.FINISH) {
            info = new UpdateDownloadInfo();
            info.setDownloadUrl(key);
            info.setFileName(fileName);
            info.setStatus(UpdateDownloadInfo.PREPARE);
            info.setAbsolutePath(getDownloadDir() + File.separator + fileName);
            mKeyInfo.put(key, info);
            UpgradeLog.d("UpdateManager create info");
        }

        //开启一个线程
        UpdateDownloadRequest request = new UpdateDownloadRequest(info, downloadListener);
        mKeyThread.put(key, request);
        request.start();
        UpgradeLog.d("UpdateManager thread start");
    }

    /**
     * 停止下载
     *
     * @param key
     */
    public synchronized void stop(String key) {
        // Only a live thread is signalled; the info record is kept, so a later start with the same
        // key reuses its recorded size.
        UpdateDownloadRequest request = mKeyThread.get(key);
        if (request != null && request.isAlive()) {
            request.stopThread();
        }
        //删除map对应的下载线程
        mKeyThread.remove(key);
    }
}
