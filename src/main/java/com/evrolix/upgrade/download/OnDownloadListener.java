/*
 * Callback contract through which a download thread reports its life cycle: start or retry once
 * per run, progress repeatedly from a timer and at the end, then completed, stop or error; each
 * call receives a copy of the download info.
 */
package com.evrolix.upgrade.download;

public interface OnDownloadListener {
    /**
     * 下载开始
     *
     * @param info
     */
    void start(UpdateDownloadInfo info);

    /**
     * 下载重新开始
     *
     * @param info
     */
    void retry(UpdateDownloadInfo info);

    /**
     * 下载完成
     *
     * @param info
     */
    void completed(UpdateDownloadInfo info);

    /**
     * 下载停止
     *
     * @param info
     */
    void stop(UpdateDownloadInfo info);

    /**
     * @param info
     * @param downloadSize 已经下载的大小
     * @param fileSize     文件总共大小
     * @param speed        下载速度
     */
    void progress(UpdateDownloadInfo info, int downloadSize, int fileSize, int speed);

    /**
     * 下载出现异常
     *
     * @param info
     * @param e
     */
    void error(UpdateDownloadInfo info, Exception e);
}
