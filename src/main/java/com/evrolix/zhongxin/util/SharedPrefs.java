/*
 * Wraps one private preferences file. put stores a value with the editor method that matches its
 * runtime type and commits it, and get reads it back through getAll, so the caller receives the
 * same boxed type. Each getInstance call builds a new wrapper over the same file.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 单个偏好文件的读写，值按存入时的类型取回
 */
public class SharedPrefs {

    private SharedPreferences sp;

    private SharedPrefs(Context context) {
        sp = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
    }

    /**
     * 系统按文件名缓存 SharedPreferences，这里不再另存实例
     */
    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    /**
     * 未存过时返回 null
     */
    public Object get(String key) {
        // getAll returns each value as stored: an Integer that was put comes back as an Integer,
        // while a Double comes back as its string.
        return sp.getAll().get(key);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its String.valueOf text. A null value
            // becomes the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // commit writes synchronously and returns only after the write has finished.
        editor.commit();
    }
}
