/*
 * Forwards digest and crypt calls to CryptoUtils without changing the arguments or results.
 */
package com.evrolix.undroidlib.util;

/**
 * 同 CryptoUtils：digest = md5，crypt = desCrypt（mode 1 加密，2 解密）
 */
public class CryptoUtil {

    public static String digest(String text) {
        return CryptoUtils.md5(text);
    }

    public static String crypt(String data, String key, int mode) {
        return CryptoUtils.desCrypt(data, key, mode);
    }
}
