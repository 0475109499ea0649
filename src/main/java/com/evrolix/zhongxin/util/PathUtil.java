/*
 * Returns the last path segment after splitting on the platform separator. For example,
 * "a/b/c.txt" gives "c.txt".
 */
package com.evrolix.zhongxin.util;

import java.io.File;

public class PathUtil {

    public static String getFileName(String path) {
        String[] array = path.split(File.separator);
        if (array == null || array.length == 0) {
            return null;
        }
        return array[array.length - 1];
    }
}
