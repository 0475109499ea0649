/*
 * Implements the encrypt and decrypt halves of a stream connection over any block engine a
 * subclass supplies through createEngine. The key is fixed at construction. Each direction builds
 * its own cipher lazily on its first call: encryption with a fresh random IV that it writes ahead
 * of the output, decryption once it has collected the peer's IV from the front of the incoming
 * bytes. Calls in one direction must come in stream order, because CFB state carries from one
 * chunk to the next.
 */
package com.evrolix.ss.tunnel.shadowsocks;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.StreamCipher;
import org.bouncycastle.crypto.modes.CFBBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Shadowsocks stream cipher: the key is derived from the password as OpenSSL EVP_BytesToKey (MD5, no
 * salt), the block cipher runs in CFB mode with a full block of feedback (IV length = block size), and
 * each direction sends its IV first. One object per connection: each direction keeps its own state.
 */
public abstract class CryptBase implements ICrypt {

	private final byte[] key;

	/**
	 * Equals the engine's block size: 16 for AES, Camellia and SEED, and 8 for Blowfish.
	 */
	private final int ivLength;

	/**
	 * Null until the first encrypt call, which creates it together with the outgoing IV.
	 */
	private StreamCipher encCipher;

	private StreamCipher decCipher;

	/**
	 * Collects incoming IV bytes across calls until ivLength of them have arrived.
	 */
	private final ByteArrayOutputStream decIV = new ByteArrayOutputStream();

	protected CryptBase(String password, int keyLength) {
		key = bytesToKey(password, keyLength);
		// createEngine runs inside this superclass constructor, before any subclass field is
		// initialized, so an override must not rely on subclass state.
		ivLength = createEngine().getBlockSize();
	}

	/** a new engine of the block cipher **/
	protected abstract BlockCipher createEngine();

	private static byte[] bytesToKey(String password, int keyLength) {
		try {
			byte[] pw = password.getBytes(Charset.forName("UTF-8"));
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] key = new byte[keyLength];
			byte[] d = new byte[0];
			// Each round hashes the previous digest followed by the password: round one is MD5(pw)
			// and round two is MD5(round one || pw); a 24-byte key takes 16 bytes from round one
			// and 8 from round two.
			for (int i = 0; i < keyLength; i += d.length) {
				md5.update(d);
				d = md5.digest(pw);
				System.arraycopy(d, 0, key, i, Math.min(d.length, keyLength - i));
			}
			return key;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private StreamCipher newCipher(boolean forEncryption, byte[] iv) {
		BlockCipher engine = createEngine();
		// A feedback width of block size times 8 bits makes each CFB step cover a full block.
		StreamCipher cipher = CFBBlockCipher.newInstance(engine, engine.getBlockSize() * 8);
		cipher.init(forEncryption, new ParametersWithIV(new KeyParameter(key), iv));
		return cipher;
	}

	private static void process(StreamCipher cipher, byte[] data, int offset, int length, ByteArrayOutputStream result) {
		// CFB emits exactly as many bytes as it takes in, so the output buffer is sized to length.
		byte[] out = new byte[length];
		cipher.processBytes(data, offset, length, out, 0);
		result.write(out, 0, length);
	}

	@Override
	public int getIVLength() {
		return ivLength;
	}

	@Override
	public int getKeyLength() {
		return key.length;
	}

	@Override
	public void encrypt(byte[] data, ByteArrayOutputStream result) {
		encrypt(data, data.length, result);
	}

	@Override
	public byte[] encrypt(byte[] data) {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		encrypt(data, result);
		return result.toByteArray();
	}

	@Override
	public void encrypt(byte[] data, int length, ByteArrayOutputStream result) {
		// Encryption locks on key and decryption on decIV, so the two directions do not block each
		// other; e.g. a first 5-byte AES call outputs 21 bytes, the 16-byte IV and then 5 bytes.
		synchronized (key) {
			if (encCipher == null) {
				byte[] iv = new byte[ivLength];
				new SecureRandom().nextBytes(iv);
				encCipher = newCipher(true, iv);
				result.write(iv, 0, ivLength);
			}
			process(encCipher, data, 0, length, result);
		}
	}

	@Override
	public void decrypt(byte[] data, ByteArrayOutputStream result) {
		decrypt(data, data.length, result);
	}

	@Override
	public byte[] decrypt(byte[] data) {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		decrypt(data, result);
		return result.toByteArray();
	}

	@Override
	public void decrypt(byte[] data, int length, ByteArrayOutputStream result) {
		synchronized (decIV) {
			int offset = 0;
			if (decCipher == null) {
				// the IV may arrive over several chunks
				offset = Math.min(ivLength - decIV.size(), length);
				// Example with a 16-byte IV: a first 10-byte chunk is all buffered and nothing is
				// output; a next 20-byte chunk supplies 6 more IV bytes, and its remaining 14 are
				// decrypted.
				decIV.write(data, 0, offset);
				if (decIV.size() < ivLength)
					return;
				decCipher = newCipher(false, decIV.toByteArray());
			}
			process(decCipher, data, offset, length - offset, result);
		}
	}
}
