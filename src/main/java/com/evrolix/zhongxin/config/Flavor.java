/*
 * Reads the flavor number from the flavor integer resource through the application singleton, so
 * callers need no Context of their own.
 */
package com.evrolix.zhongxin.config;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.GeneralApplication;

/**
 * 3：五个标签的 zx 主界面；其他值：三个标签的新闻主界面
 */
public class Flavor {

    public static int getFlavor() {
        return GeneralApplication.getInstance().getResources().getInteger(R.integer.flavor);
    }
}
