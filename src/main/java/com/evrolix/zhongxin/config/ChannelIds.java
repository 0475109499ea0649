/*
 * Reads the news channel id from the channel_id string resource through the application instance,
 * so each flavor's resources decide it.
 */
package com.evrolix.zhongxin.config;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.GeneralApplication;

/**
 * 新闻频道 id（随 flavor 不同）
 */
public class ChannelIds {

    public static String getChannelId() {
        return GeneralApplication.getInstance().getString(R.string.channel_id);
    }
}
