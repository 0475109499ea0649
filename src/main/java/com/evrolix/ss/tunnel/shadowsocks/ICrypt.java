package com.evrolix.ss.tunnel.shadowsocks;

import java.io.ByteArrayOutputStream;

/**
 * CryptFactory creates implementations through a public constructor taking a (String name, String
 * key) pair.
 */
public interface ICrypt {
	/**
	 * 
	 * @return the initial vector length of crypt
	 */
	int getIVLength();

	/**
	 * 
	 * @return the key length of crypt
	 */
	int getKeyLength();

	void encrypt(byte[] data, ByteArrayOutputStream result);

	byte[] encrypt(byte[] data);

	void encrypt(byte[] data, int length, ByteArrayOutputStream result);

	void decrypt(byte[] data, ByteArrayOutputStream result);

	byte[] decrypt(byte[] data);

	void decrypt(byte[] data, int length, ByteArrayOutputStream result);

}
