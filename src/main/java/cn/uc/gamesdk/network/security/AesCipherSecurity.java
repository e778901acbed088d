/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using the key and IV
 * from an AesKeySpec. Both public methods check the spec type and then share one private routine
 * that builds and runs the cipher. A cipher failure is logged and comes back as a null result
 * rather than an exception, so callers must check for null.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.security.spec.AesKeySpec;

import java.security.Key;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherSecurity implements Security {

	private static final String tag = AesCipherSecurity.class.getSimpleName();

	@Override
	public byte[] encrypt(byte[] bytes, KeySpec keySpec) throws Exception {
		byte[] encryptedBytes = null;

		// Any other KeySpec type, and a null spec, fails this instanceof test and raises a
		// SecurityException.
		if (keySpec instanceof AesKeySpec) {
			AesKeySpec aesKeySpec = (AesKeySpec) keySpec;
			encryptedBytes = crypt(bytes, aesKeySpec.getKey(),
					aesKeySpec.getIv(), Cipher.ENCRYPT_MODE);
		} else {
			throw new SecurityException("加密失败，keyspec错误");
		}
		return encryptedBytes;
	}

	@Override
	public byte[] decrypt(byte[] bytes, KeySpec keySpec) throws Exception {
		byte[] decryptedBytes = null;
		if (keySpec instanceof AesKeySpec) {
			AesKeySpec aesKeySpec = (AesKeySpec) keySpec;
			decryptedBytes = crypt(bytes, aesKeySpec.getKey(),
					aesKeySpec.getIv(), Cipher.DECRYPT_MODE);
		} else {
			throw new SecurityException("解密失败，keyspec错误");
		}
		return decryptedBytes;
	}

	/**
	 * Returns null when mode is neither encrypt nor decrypt, when the key is null, or when
	 * building the cipher or running doFinal throws. In that last case the exception is only
	 * logged.
	 */
	private byte[] crypt(byte[] bytes, byte[] aesKey, byte[] aesIv, int mode) {
		// 使用Aes加解密，失败时返回null
		byte[] byteResult = null;
		if ((mode == Cipher.DECRYPT_MODE) || (mode == Cipher.ENCRYPT_MODE)) {
			if (null != aesKey) {
				try {
					Key key = new SecretKeySpec(aesKey, "AES");
					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
					// A null IV falls back to the key-only init call rather than failing here.
					if (aesIv != null) {
						IvParameterSpec iv = new IvParameterSpec(aesIv);
						cipher.init(mode, key, iv);
					} else {
						cipher.init(mode, key);
					}
					byteResult = cipher.doFinal(bytes);
				} catch (Exception e) {
					Logger.logException(tag, "doFinal", "", e);
				}
			}
		}
		return byteResult;
	}

}
