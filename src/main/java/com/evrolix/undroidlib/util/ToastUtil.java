/*
 * Forwards each call to ToastUtils, always with the short duration except showToast, which passes
 * its duration through.
 */
package com.evrolix.undroidlib.util;

import android.content.Context;

/**
 * 同 ToastUtils
 */
public class ToastUtil {

    public static void showText(Context context, String text) {
        ToastUtils.showShort(context, text);
    }

    public static void showResource(Context context, int resId) {
        ToastUtils.showShort(context, resId);
    }

    public static void showMessage(Context context, String text) {
        // Behaves exactly like showText, since ToastUtils.showMessage also uses LENGTH_SHORT.
        ToastUtils.showMessage(context, text);
    }

    /**
     * Toast 只认 LENGTH_SHORT / LENGTH_LONG，其他时长按短提示显示
     */
    public static void showToast(Context context, String text, int duration) {
        ToastUtils.show(context, text, duration);
    }
}
