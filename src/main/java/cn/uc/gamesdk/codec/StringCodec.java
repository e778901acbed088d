package cn.uc.gamesdk.codec;

/**
 * The decoder of KeyConfig's hidden keys. No working decoder is written for them, so it refuses.
 */
public class StringCodec {

	/**
	 * Both methods always throw UnsupportedOperationException, whatever the input, null included.
	 */
	public static byte[] decodeString(String data) {
		throw new UnsupportedOperationException("key decoding is not available");
	}

	public static byte[] decodeBytes(byte[] data) {
		throw new UnsupportedOperationException("key decoding is not available");
	}
}
