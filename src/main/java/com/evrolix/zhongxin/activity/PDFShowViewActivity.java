/*
 * Shows a PDF whose URL arrives in the "pdf_file_path" extra. downloadAndShow looks for a copy in
 * the adjunct directory under the URL's file name and renders it at once if one is there.
 * Otherwise it shows the loading view and downloads with OkHttp. The callback runs off the main
 * thread and writes the body to that file. Only after a full copy does it post the path in a
 * Message to handler, which hides the loading view and renders the file on the thread that built
 * the activity.
 */
package com.evrolix.zhongxin.activity;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.evrolix.undroidlib.util.ToastUtil;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.manager.GeneralOpinionStorage;
import com.evrolix.zhongxin.util.PathUtil;
import com.evrolix.zhongxin.view.BaseToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 原文界面
 * <p/>
 */

public class PDFShowViewActivity extends BaseStatusActivity {
    private BaseToolbar toolbar;
    private PDFView pdfView;
    private String pdfUrl;

    /**
     * Callers pass the document URL, and initData reads it back under the same key.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, PDFShowViewActivity.class);
        intent.putExtra("pdf_file_path", path);
        activity.startActivity(intent);
    }


    /**
     * Created with the activity, so it runs on the thread that made it and can touch pdfView.
     * Returning false also passes the message on to Handler's own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            String pdfPath = message.getData().getString("filePath");
            if (!pdfPath.isEmpty()) {
                hideLoading();
                showPdf(new File(pdfPath));
            }
            return false;
        }
    });


    private void showPdf(File file) {
        // 加载并显示PDF文件
        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .load();
    }

    /**
     * A file already present under that name is shown without any request.
     */
    private void downloadAndShow(String urlPath) {
        String dirPath = GeneralOpinionStorage.getInstance().getAdjunctPath();
        String fileName = PathUtil.getFileName(urlPath);
        final File pdfFile = new File(dirPath, fileName);

        //判断文件是否已存在
        if (pdfFile.exists()) {
            showPdf(pdfFile);
            return;
        }

        //开启对话框
        showLoading();

        OkHttp.getClientInstace().newCall(OkHttp.getDefualtRequest(urlPath, null, null)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideLoading();
                Log.e(TAG, "下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                boolean complete = false;
                try {
                    // An error page (not found, server error) is not a PDF and is not cached.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. total and current are
                    // only logged. For a 5000-byte body read in 2048-byte chunks, current goes
                    // 2048, 4096, 5000.
                    long total = response.body().contentLength();
                    Log.e(TAG, "total------>" + total);
                    long current = 0;
                    is = response.body().byteStream();
                    // Opening the stream creates or truncates the cached file, so a partial copy
                    // exists until the finally block deletes it.
                    fos = new FileOutputStream(pdfFile);
                    while ((len = is.read(buf)) != -1) {
                        current += len;
                        fos.write(buf, 0, len);
                        Log.e(TAG, "current------>" + current);
                    }
                    fos.flush();
                    // Set only after every byte is written and flushed; an exception anywhere
                    // above leaves it false.
                    complete = true;
                    // 下载完成
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                        // Only a completed copy is posted. A failed or partial one is deleted, so
                        // the next open downloads it again.
                        if (complete && !pdfFile.getAbsolutePath().isEmpty()){
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("filePath",pdfFile.getAbsolutePath());
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } else {
                            pdfFile.delete();
                            hideLoading();
                        }
                    } catch (IOException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf_webview;
    }

    @Override
    protected void initData(@Nullable Bundle bundle) {
        pdfUrl = getIntent().getStringExtra("pdf_file_path");
    }

    @Override
    protected void initViews() {
        toolbar = (BaseToolbar) findViewById(R.id.pdf_bt_bar);
        pdfView = (PDFView) findViewById(R.id.pdf_wv_web);

        toolbar.setCenterText("原文详情");
    }

    @Override
    protected void initListeners() {

        // Download starts here, after initViews has found pdfView, which showPdf needs even when
        // the file is already cached.
        if (!pdfUrl.isEmpty()) {
            downloadAndShow(pdfUrl);
        } else {
            ToastUtil.showText(this, "数据加载失败");
        }
    }
}
