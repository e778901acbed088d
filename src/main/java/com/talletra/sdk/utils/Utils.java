/*
 * Wraps the native encrypt and decrypt with string handling. Encryption turns the string's
 * default-charset bytes into uppercase hex, and decryption parses that hex back before decrypting.
 */
package com.talletra.sdk.utils;

public class Utils {
	private static native byte[] encrypt(byte[] srcData, int dataLen, int type);

	private static native byte[] decrypt(byte[] srcData, int dataLen, int type);

	public static String L1Encrypt(String srcStr, int type) {
		if (srcStr == null)
			return null;
		byte[] srcData = srcStr.getBytes();
		return HexCodec.toHex(encrypt(srcData, srcData.length, type));
	}

	public static String L1Decrypt(String srcStr, int type) {
		if (srcStr == null)
			return null;
		// Null input and invalid hex both return null without calling native code.
		byte[] srcData = HexCodec.fromHex(srcStr);
		if (srcData == null)
			return null;
		return new String(decrypt(srcData, srcData.length, type));
	}
}
