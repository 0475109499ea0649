/*
 * Handles the single SEED method over CryptBase; the 16-byte SEED block sets the IV length.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * SEED in CFB mode: seed-cfb (key 16 bytes, IV 16).
 */
public class SeedCrypt extends CryptBase {

	public static Map<String, String> getCiphers() {
		Map<String, String> ciphers = new HashMap<String, String>();
		ciphers.put("seed-cfb", SeedCrypt.class.getName());
		return ciphers;
	}

	public SeedCrypt(String name, String key) {
		// The method name is ignored; the key is always 16 bytes derived from the password.
		super(key, 16);
	}

	@Override
	protected BlockCipher createEngine() {
		return new SEEDEngine();
	}
}
