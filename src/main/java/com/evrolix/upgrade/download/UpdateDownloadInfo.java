/*
 * Mutable record of one download: URL, file name, target path, bytes written, total size and a
 * status code; the download thread updates it in place and listeners receive clones as snapshots.
 */
package com.evrolix.upgrade.download;

/**
 * 下载信息实体类
 *
 */
public class UpdateDownloadInfo implements Cloneable {

    /**
     * Status codes held in mStatus; UpdateManager ignores a second start while a record is PREPARE
     * or START and replaces a FINISH record with a new one.
     */
    static final int WAIT = 0, PREPARE = 1, START = 2, STOP = 3, FINISH = 4;
    private String mAbsolutePath;//文件绝对路径
    private int mDownloadSize, mFileSize, mStatus;//已下载大小，文件大小，下载状态
    private String mDownloadUrl, mFileName;//下载地址，文件名

    public UpdateDownloadInfo() {
    }

    @Override
    public UpdateDownloadInfo clone() {
        try {
            return (UpdateDownloadInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAbsolutePath() {
        return mAbsolutePath;
    }

    public int getDownloadSize() {
        return mDownloadSize;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public String getFileName() {
        return mFileName;
    }

    public int getFileSize() {
        return mFileSize;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Any nonzero written size marks a resume, so the next run sends a Range request and seeks in
     * the file instead of starting over.
     */
    public boolean isRetry() {
        return mDownloadSize != 0;
    }

    public void setAbsolutePath(String absolutePath) {
        mAbsolutePath = absolutePath;
    }

    public void setDownloadSize(int downloadSize) {
        mDownloadSize = downloadSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setFileSize(int fileSize) {
        mFileSize = fileSize;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
