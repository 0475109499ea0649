/*
 * Handles the three Camellia key sizes over CryptBase, with the 16-byte Camellia block giving a
 * 16-byte IV.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.CamelliaEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Camellia in CFB mode: camellia-128-cfb, camellia-192-cfb, camellia-256-cfb (key 16/24/32 bytes, IV 16).
 */
public class CamelliaCrypt extends CryptBase {

	/**
	 * Maps each Camellia method name to this class's fully qualified name, built anew per call.
	 */
	public static Map<String, String> getCiphers() {
		Map<String, String> ciphers = new HashMap<String, String>();
		ciphers.put("camellia-128-cfb", CamelliaCrypt.class.getName());
		ciphers.put("camellia-192-cfb", CamelliaCrypt.class.getName());
		ciphers.put("camellia-256-cfb", CamelliaCrypt.class.getName());
		return ciphers;
	}

	public CamelliaCrypt(String name, String key) {
		// Reads the key bits from the name's middle part, e.g. "camellia-256-cfb" gives 256 / 8 =
		// 32 bytes; a non-numeric middle part throws NumberFormatException.
		super(key, Integer.parseInt(name.split("-")[1]) / 8);
	}

	@Override
	protected BlockCipher createEngine() {
		return new CamelliaEngine();
	}
}
