package cn.uc.gamesdk.codec;

/**
 * The decoder of KeyConfig's hidden keys. No working decoder is written for them, so it refuses.
 */
public class ByteCodec {

	/**
	 * Always throws UnsupportedOperationException, whatever the input, null included.
	 */
	public static byte[] decompress(byte[] data) {
		throw new UnsupportedOperationException("key decoding is not available");
	}
}
