/*
 * Exposes the primary_flavor boolean resource; MenuFragment2 uses it to decide whether menu entry
 * 0 is kept and how clicks map to screens.
 */
package com.evrolix.zhongxin.config;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.GeneralApplication;

public class FlavorFlags {

    /**
     * 主 flavor：菜单第0项（今日要闻）显示，且无需登录即可使用
     */
    public static boolean isPrimaryFlavor() {
        return GeneralApplication.getInstance().getResources().getBoolean(R.bool.primary_flavor);
    }
}
