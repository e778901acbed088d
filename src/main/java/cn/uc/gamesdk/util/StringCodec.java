package cn.uc.gamesdk.util;

import android.util.Base64;

/**
 * Transport encoding, second step: Base64 text.
 */
public class StringCodec {

	public static byte[] encode(byte[] data) {
		// NO_WRAP gives one line with no newlines, whatever the length.
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
