package com.talletra.sdk.utils;

/**
 * Hex-string wrappers around native encrypt/decrypt routines chosen by a type code.
 */
public class Utils {
	private static native byte[] encrypt(byte[] srcData, int dataLen, int type);

	private static native byte[] decrypt(byte[] srcData, int dataLen, int type);

	/**
	 * Encrypts the string's bytes in the platform default charset and returns uppercase hex; null
	 * input gives null.
	 */
	public static String L1Encrypt(String srcStr, int type) {
		String dest = null;
		if (srcStr == null)
			return null;
		byte[] destData = null;
		byte[] srcData = srcStr.getBytes();
		destData = encrypt(srcData, srcData.length, type);
		dest = HexCodec.toHex(destData);
		return dest;
	}

	/**
	 * Reverses L1Encrypt: null input or hex that cannot be parsed gives null, and the result is
	 * decoded in the default charset.
	 */
	public static String L1Decrypt(String srcStr, int type) {
		String dest = null;
		if (srcStr == null)
			return null;
		byte[] destData = null;
		byte[] srcData = HexCodec.fromHex(srcStr);
		if (srcData == null)
			return null;
		destData = decrypt(srcData, srcData.length, type);
		dest = new String(destData);
		return dest;
	}
}
