/*
 * Encrypts and decrypts request bytes with AES through the Security implementation, using a key
 * spec made by newKeySpec. The caller keeps that spec, because decrypting needs the same key and
 * IV. Both directions pass through run and check, so a thrown exception and a null result both
 * reach the caller as SecurityException.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.network.security.spec.AesKeySpec;

import java.security.SecureRandom;

/**
 * Request encryption: a fresh random AES key and IV for each request, applied through
 * AesCipherSecurity; any failure is a SecurityException.
 */
public class CryptoManager {
	private static final CryptoManager instance = new CryptoManager();
	private final Security security = new AesCipherSecurity();
	private final SecureRandom random = new SecureRandom();

	public static CryptoManager getInstance() {
		return instance;
	}

	public AesKeySpec newKeySpec() {
		// 16 bytes each: a 128-bit AES key and an IV the size of one AES block.
		byte[] key = new byte[16];
		byte[] iv = new byte[16];
		random.nextBytes(key);
		random.nextBytes(iv);
		return new AesKeySpec(key, iv);
	}

	public byte[] encrypt(byte[] bytes, AesKeySpec spec) {
		return check(run(true, bytes, spec));
	}

	public byte[] decrypt(byte[] bytes, AesKeySpec spec) {
		return check(run(false, bytes, spec));
	}

	private byte[] run(boolean encrypt, byte[] bytes, AesKeySpec spec) {
		try {
			return encrypt ? security.encrypt(bytes, spec) : security.decrypt(bytes, spec);
		} catch (Exception e) {
			throw new SecurityException(e);
		}
	}

	private static byte[] check(byte[] result) {
		if (result == null) {
			throw new SecurityException("AES failed");
		}
		return result;
	}
}
