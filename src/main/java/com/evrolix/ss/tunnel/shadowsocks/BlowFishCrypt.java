/*
 * Handles the single Blowfish method over CryptBase; the engine's 8-byte block size becomes the IV
 * length.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.BlowfishEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Blowfish in CFB mode: bf-cfb (key 16 bytes, IV 8).
 */
public class BlowFishCrypt extends CryptBase {

	public static Map<String, String> getCiphers() {
		Map<String, String> ciphers = new HashMap<String, String>();
		ciphers.put("bf-cfb", BlowFishCrypt.class.getName());
		return ciphers;
	}

	public BlowFishCrypt(String name, String key) {
		// The method name is ignored here; the key is always 16 bytes derived from the password.
		super(key, 16);
	}

	@Override
	protected BlockCipher createEngine() {
		return new BlowfishEngine();
	}
}
