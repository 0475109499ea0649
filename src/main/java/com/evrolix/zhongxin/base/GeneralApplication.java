/*
 * Sets up process-wide services once at application start. It keeps a static reference to the
 * application, starts Bugly crash reporting and JPush, and installs a Picasso instance that
 * downloads through the app's OkHttp client.
 */
package com.evrolix.zhongxin.base;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrolix.undroidlib.util.DebugConfig;
import com.evrolix.zhongxin.config.AppCredentials;
import com.evrolix.zhongxin.http.base.OkHttp;

import okhttp3.OkHttpClient;

public class GeneralApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null if called before the application is created.
     */
    private static GeneralApplication instance;

    public void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);       // 初始化 JPush
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashReport.initCrashReport(GeneralApplication.this, AppCredentials.appId, false);
        DebugConfig.setDebug(false);
        initJPush();
        initPicasso();
    }

    /**
     * 网络图片框架
     */
    private void initPicasso() {
        OkHttpClient okHttpClient = OkHttp.getClientInstace(true);
        Picasso.Builder builder = new Picasso.Builder(this);
        Picasso picasso = builder.downloader(new OkHttp3Downloader(okHttpClient)).build();
        // Picasso accepts a singleton only once and before any default instance exists, so this
        // runs in Application.onCreate ahead of any activity.
        Picasso.setSingletonInstance(picasso);
    }

    public static GeneralApplication getInstance() {
        return instance;
    }
}
