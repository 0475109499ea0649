/*
 * Handles the three AES key sizes over the shared CryptBase stream logic, with AES supplying a
 * 16-byte block and so a 16-byte IV.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * AES in CFB mode: aes-128-cfb, aes-192-cfb, aes-256-cfb (key 16/24/32 bytes, IV 16).
 */
public class AesCrypt extends CryptBase {

	/**
	 * Maps each supported method name to this class's fully qualified name; a fresh map is built
	 * on every call.
	 */
	public static Map<String, String> getCiphers() {
		Map<String, String> ciphers = new HashMap<String, String>();
		ciphers.put("aes-128-cfb", AesCrypt.class.getName());
		ciphers.put("aes-192-cfb", AesCrypt.class.getName());
		ciphers.put("aes-256-cfb", AesCrypt.class.getName());
		return ciphers;
	}

	public AesCrypt(String name, String key) {
		// The key length in bytes comes from the middle part of the name, e.g. "aes-192-cfb" gives
		// 192 / 8 = 24; a name without a numeric middle part throws NumberFormatException.
		super(key, Integer.parseInt(name.split("-")[1]) / 8);
	}

	@Override
	protected BlockCipher createEngine() {
		return AESEngine.newInstance();
	}
}
