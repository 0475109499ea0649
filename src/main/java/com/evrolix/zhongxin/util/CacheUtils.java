/*
 * Measures and clears app storage. getFolderSize walks a directory tree and sums file lengths, and
 * getFormatSize turns a byte count into a short K or M text. The clean methods recursively delete
 * everything under the cache or files directory but keep the directory itself.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清理
 */
public class CacheUtils {

    /**
     * 目录（含子目录）下所有文件的字节数
     */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null for a plain file or a directory that cannot be listed. That ends
        // the recursion, and the item counts with its own length.
        if (files == null) {
            return file.length();
        }
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * 空缓存为 "0.0"（设置页据此提示无缓存），否则为 "1.5 K"、"2.3 M" 这样的形式
     */
    public static String getFormatSize(double size) {
        if (size <= 0) {
            return "0.0";
        }
        // Example: 1536 bytes is 1.5 kB, giving "1.5 K". 3145728 bytes is 3072 kB, which is not
        // under 1024, so the result is "3.0 M". Locale.US keeps the decimal point a dot.
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return String.format(Locale.US, "%.1f K", kiloByte);
        }
        return String.format(Locale.US, "%.1f M", kiloByte / 1024);
    }

    public static void cleanInternalCache(Context context) {
        deleteChildren(context.getCacheDir());
    }

    public static void cleanFiles(Context context) {
        deleteChildren(context.getFilesDir());
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File child : files) {
            // Children are emptied first because File.delete fails on a non-empty directory.
            deleteChildren(child);
            child.delete();
        }
    }
}
