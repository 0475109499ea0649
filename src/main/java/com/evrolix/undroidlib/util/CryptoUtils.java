/*
 * Provides three string transforms built on the JDK crypto classes and Android Base64. MD5 hashing
 * and URL-safe encoding throw IllegalStateException on failure. DES encryption and decryption
 * instead return "" on any failure. DES output uses the standard Base64 alphabet, while
 * base64Encode uses the URL-safe one, so the two outputs are not interchangeable.
 */
package com.evrolix.undroidlib.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class CryptoUtils {

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes as two hex digits, so 16 digest bytes
                // always give exactly 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * DES (ECB, PKCS5) with the first 8 bytes of key. Cipher.ENCRYPT_MODE gives Base64 text,
     * Cipher.DECRYPT_MODE takes that text back to the original string. Data that cannot be
     * decrypted gives "".
     */
    public static String desCrypt(String data, String key, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // A key shorter than 8 UTF-8 bytes makes DESKeySpec throw, which the catch turns into
            // "".
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            // Only ENCRYPT_MODE takes this branch; any other mode accepted by init goes to the
            // decode path below.
            if (mode == Cipher.ENCRYPT_MODE) {
                // PKCS5 pads to whole 8-byte blocks, e.g. 5 input bytes give 8 cipher bytes and 12
                // Base64 characters.
                return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
            }
            // Malformed Base64 or a wrong key makes decode or doFinal throw, which ends in "".
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * URL-safe Base64 of the UTF-8 bytes, on one line
     */
    public static String base64Encode(String text) {
        try {
            // Padding is kept because NO_PADDING is not set, e.g. "abc" becomes 4 characters.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
