/*
 * Looks up values that differ per flavor from resources. The theme color needs the caller's
 * Context, while the two strings go through the application instance. The welcome image is
 * returned as a drawable id without being loaded.
 */
package com.evrolix.zhongxin.config;

import android.content.Context;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.GeneralApplication;

/**
 * 随 flavor 不同的资源：主题色、应用名、今日要闻标题、欢迎页图片
 */
public class FlavorResources {

    public static int getThemeColor(Context context) {
        return context.getResources().getColor(R.color.theme_color);
    }

    public static String getAppName() {
        return GeneralApplication.getInstance().getString(R.string.zhongxin_app_name);
    }

    public static String getTodayNewsTitle() {
        return GeneralApplication.getInstance().getString(R.string.today_news_title);
    }

    public static int getWelcomeImage() {
        return R.drawable.bg_welcome;
    }
}
