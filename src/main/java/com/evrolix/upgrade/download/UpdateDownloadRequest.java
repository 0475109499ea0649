/*
 * Downloads one file on its own thread, resuming with an HTTP Range request when bytes were
 * already written. run connects, copies the body into a RandomAccessFile while updating the shared
 * UpdateDownloadInfo, and reports to the listener. A Timer's SpeedTask reads the same info and
 * byte counter every 200 ms to post progress. stopThread may be called from another thread and
 * ends the copy loop through the volatile isStop flag.
 */
package com.evrolix.upgrade.download;

import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateDownloadRequest extends Thread {
    private HttpURLConnection mConnection;
    private volatile boolean isStop;
    private UpdateDownloadInfo mInfo;
    private OnDownloadListener mDownloadListener;
    private int mSpeed;
    private Thread mThread;
    private Timer mTimer;

    public UpdateDownloadRequest(UpdateDownloadInfo info, OnDownloadListener downloadListener) {
        mInfo = info;
        mThread = this;
        isStop = false;
        mDownloadListener = downloadListener;
    }

    /**
     * Opens the target file for writing, creating it if absent. On a resume with 1000 bytes
     * recorded it seeks to offset 999 and sets the size to 999, so the first byte of the ranged
     * response rewrites byte 999 and is counted once; a fresh download writes from offset 0.
     */
    public RandomAccessFile getRandomAccessFile(UpdateDownloadInfo info) throws IOException {
        //获取文件输出流
        File file = new File(info.getAbsolutePath());
        if (!file.exists()) {
            file.createNewFile();
        }
        RandomAccessFile outputStream = new RandomAccessFile(file, "rw");
        if (info.isRetry()) {
            outputStream.seek(info.getDownloadSize() - 1);
            //续传从最后一个字节重新下载，这个字节不重复计数
            info.setDownloadSize(info.getDownloadSize() - 1);
        }
        return outputStream;
    }

    /**
     * Must run before getRandomAccessFile, because the Range header uses the size before that
     * method lowers it by one: 1000 written of 5000 gives bytes=999-4999, matching the seek
     * offset.
     */
    public HttpURLConnection initConnection(UpdateDownloadInfo info) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mInfo.getDownloadUrl()).openConnection();
        //设置为GET
        connection.setRequestMethod("GET");
        //设置连接过时时间
        connection.setConnectTimeout(8000);
        //设置读取过时时间
        connection.setReadTimeout(8000);
        //如果是重新开始，改变http请求头信息
        if (mInfo.isRetry()) {
            connection.setRequestProperty("Range", "bytes=" + (info.getDownloadSize() - 1) + "-" + (info.getFileSize() - 1));
        }
        return connection;
    }

    /**
     * A Content-Range header in the response is taken as the server honouring the Range request.
     */
    public boolean isSupportResumeByServer(HttpURLConnection connection) {
        // header names are case-insensitive; getHeaderField matches any case, the header map's keys do not
        if (connection.getHeaderField("Content-Range") != null) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        UpgradeLog.d("UpdateDownloadRequest : run");
        RandomAccessFile outputStream = null;
        try {
            //设置下载状态
            if (!mInfo.isRetry()) {
                mDownloadListener.start(mInfo.clone());
            } else {
                mDownloadListener.retry(mInfo.clone());
            }
            mInfo.setStatus(UpdateDownloadInfo.PREPARE);
            mTimer = new Timer();
            //每200ms统计一次速度，下载结束时cancel
            mTimer.schedule(new SpeedTask(), 200, 200);

            //建立连接
            mConnection = initConnection(mInfo);
            //开始连接
            mConnection.connect();
            //连接成功
            int responseCode = mConnection.getResponseCode();
            //设置下载状态
            mInfo.setStatus(UpdateDownloadInfo.START);

            // If the server ignored the range, or this is a fresh start, the total comes from
            // Content-Length and the count resets to 0, which also makes getRandomAccessFile write
            // from the start of the file.
            if (!isSupportResumeByServer(mConnection) || !mInfo.isRetry()) {
                //服务器不支持继续下载，或者不是开始下载.就重新设置info的大小
                mInfo.setFileSize(mConnection.getContentLength());
                mInfo.setDownloadSize(0);
                mSpeed = 0;
            }
            //获取输出流
            outputStream = getRandomAccessFile(mInfo);

            //开始写入
            int len = 0;
            byte[] buffer = new byte[8096];
            // Any other response code skips the copy, leaving len at 0, so the run ends as stopped
            // rather than completed.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                //获取输入流
                InputStream inputStream = mConnection.getInputStream();
                //读取
                while (!isStop && (len = inputStream.read(buffer)) != -1) {
                    //写入
                    mInfo.setDownloadSize(mInfo.getDownloadSize() + len);
                    outputStream.write(buffer, 0, len);
                    mSpeed += len;
                }
            }

            //设置下载进度
            mDownloadListener.progress(mInfo.clone(), mInfo.getDownloadSize(), mInfo.getFileSize(), mSpeed);

            // len is -1 only when the stream reached its end; if the loop left because isStop was
            // set, len still holds the last read count and the run is reported as stopped.
            if (len == -1) {
                //设置下载状态
                mInfo.setStatus(UpdateDownloadInfo.FINISH);
                //全部下载
                if (mDownloadListener != null) {
                    mDownloadListener.completed(mInfo.clone());
                }
            } else {
                //设置下载状态
                mInfo.setStatus(UpdateDownloadInfo.STOP);
                //未下载完成
                if (mDownloadListener != null) {
                    mDownloadListener.stop(mInfo.clone());
                }
            }
            //关闭文件流
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ignored) {
            }
            if (mDownloadListener != null) {
                // An IOException while the receiver last saw a network is reported as stop; with
                // no network it is reported as an error.
                if (UpdateReceiver.isNetConnected()) {
                    mDownloadListener.stop(mInfo.clone());
                } else {
                    mDownloadListener.error(mInfo.clone(), e);
                }
            }
            mInfo.setStatus(UpdateDownloadInfo.STOP);
        } finally {
            if (mConnection != null) {
                mConnection.disconnect();
            }
            // Setting isStop here keeps a late SpeedTask from posting progress after the run has
            // ended.
            mTimer.cancel();
            isStop = true;
        }
    }

    /**
     * 停止线程，实际是彻底中断下载。
     */
    public void stopThread() {
        // Closing the connection as well as setting the flag lets a read that is waiting on the
        // network end sooner instead of waiting out the read timeout.
        isStop = true;
        if (mThread != null) {
            mThread.interrupt();
        }
        if (mConnection != null) {
            mConnection.disconnect();
        }
    }

    class SpeedTask extends TimerTask {
        @Override
        public void run() {
            // mSpeed counts the bytes written since the last tick; multiplying a 200 ms count by 5
            // gives bytes per second, so 1600 bytes yields 8000.
            if (mDownloadListener != null && !isStop && mInfo.getStatus() == UpdateDownloadInfo.START) {
                //设置下载进度
                mDownloadListener.progress(mInfo.clone(), mInfo.getDownloadSize(), mInfo.getFileSize(), mSpeed * 5);
            }
            mSpeed = 0;
        }
    }
}
