/*
 * Sets a drawable resource as a TextView's compound icon, reusing the side where an icon already
 * sits.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class FavoriteIconUtils {

    /**
     * 把图标放到 TextView 已有图标的位置（布局里没有时放右边），
     * setBounds 必须要做，否则不会显示
     */
    public static void setIcon(Context context, TextView view, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable[] drawables = view.getCompoundDrawables();
        // Index 2 is the right side in getCompoundDrawables' left, top, right, bottom order. The
        // loop picks the first side already holding an icon, so an existing top icon (index 1) is
        // replaced on top.
        int side = 2;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] != null) {
                side = i;
                break;
            }
        }
        drawables[side] = drawable;
        view.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
