/*
 * Checks the stream ciphers made by CryptFactory. Every listed name must round-trip data, AES
 * output must match the JDK given an MD5 key and a leading IV, and an unknown name must give null.
 * An ICrypt keeps stream state between calls, so one instance encrypts the whole stream and a
 * separate instance decrypts it.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class CryptFactoryTest {

	/** L1: every cipher round-trips a stream encrypted and decrypted in different, uneven chunks */
	@Test
	public void everyCipherRoundTripsInChunks() {
		assertEquals(Arrays.asList("aes-128-cfb", "aes-192-cfb", "aes-256-cfb", "bf-cfb", "camellia-128-cfb",
				"camellia-192-cfb", "camellia-256-cfb", "seed-cfb"), CryptFactory.getSupportedCiphers());
		byte[] plain = new byte[1000];
		// Seed 1 makes the plaintext identical on every run.
		new Random(1).nextBytes(plain);
		for (String name : CryptFactory.getSupportedCiphers()) {
			ICrypt enc = CryptFactory.get(name, "secret");
			ICrypt dec = CryptFactory.get(name, "secret");
			ByteArrayOutputStream wire = new ByteArrayOutputStream();
			for (int i = 0; i < plain.length; i += 7)
				enc.encrypt(Arrays.copyOfRange(plain, i, Math.min(i + 7, plain.length)), wire);
			byte[] sent = wire.toByteArray();
			// The IV is written once, before the first chunk, and CFB adds no padding. With a
			// 16-byte IV the wire holds 1016 bytes.
			assertEquals(name, enc.getIVLength() + plain.length, sent.length);
			ByteArrayOutputStream got = new ByteArrayOutputStream();
			for (int i = 0; i < sent.length; i += 5) // the IV itself arrives in pieces
				dec.decrypt(Arrays.copyOfRange(sent, i, Math.min(i + 5, sent.length)), got);
			assertArrayEquals(name, plain, got.toByteArray());
		}
		// Key length is counted in bytes: 256 bits is 32.
		assertEquals(32, CryptFactory.get("camellia-256-cfb", "x").getKeyLength());
		// 8 bytes matches Blowfish's 64-bit block.
		assertEquals(8, CryptFactory.get("bf-cfb", "x").getIVLength());
	}

	/** the wire form is the usual one: IV first, key = EVP_BytesToKey(MD5), AES-CFB as in the JDK */
	@Test
	public void aesMatchesJdkWithMd5Key() throws Exception {
		byte[] sent = CryptFactory.get("aes-128-cfb", "secret").encrypt("hello ss".getBytes("UTF-8"));
		Cipher jdk = Cipher.getInstance("AES/CFB/NoPadding");
		// For a 16-byte key, a single MD5 of the password is the whole EVP_BytesToKey output, so
		// the JDK key is that digest.
		jdk.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest("secret".getBytes("UTF-8")), "AES"),
				new IvParameterSpec(Arrays.copyOf(sent, 16)));
		// Skips the 16-byte IV prefix before decrypting.
		assertEquals("hello ss", new String(jdk.doFinal(sent, 16, sent.length - 16), "UTF-8"));
	}

	@Test
	public void unknownCipherIsNull() {
		assertTrue(CryptFactory.isCipherExisted("seed-cfb"));
		assertFalse(CryptFactory.isCipherExisted("rc4-md5"));
		// An unsupported name yields null instead of throwing.
		assertNull(CryptFactory.get("rc4-md5", "secret"));
	}
}
