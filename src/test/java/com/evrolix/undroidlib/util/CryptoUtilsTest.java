/*
 * Checks that CryptoUtils and CryptoUtil agree. md5 must give 32 lowercase hex characters, both
 * names must give the same digest, and DES text written by either class must decrypt with the
 * other.
 */
package com.evrolix.undroidlib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    /** the login sign and the SSO password are md5 that the server rebuilds: 32 lowercase hex */
    @Test
    public void md5IsLowercaseHex() {
        // The expected digest of "abc", written as 32 lowercase hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));
        assertEquals(CryptoUtils.md5("abc"), CryptoUtil.digest("abc"));
    }

    /** the login screen stores with CryptoUtil.crypt(.., 1); UserSession and AnalyzeFragment read with desCrypt */
    @Test
    public void desRoundTripAcrossBothNames() {
        // The DES key is itself the md5 text of the joined strings.
        String key = CryptoUtil.digest("account" + "key");
        String plain = "{\"name\":\"张三\",\"id\":\"1001\"}";
        String stored = CryptoUtil.crypt(plain, key, 1);
        // Confirms crypt really changed the text before the reverse is checked.
        assertNotEquals(plain, stored);
        assertEquals(plain, CryptoUtils.desCrypt(stored, key, Cipher.DECRYPT_MODE));
        // Reverse direction: desCrypt encrypts with ENCRYPT_MODE, and crypt with mode 2 must
        // decrypt the result.
        assertEquals(plain, CryptoUtil.crypt(CryptoUtils.desCrypt(plain, key, Cipher.ENCRYPT_MODE), key, 2));
    }
}
