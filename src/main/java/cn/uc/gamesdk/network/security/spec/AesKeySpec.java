package cn.uc.gamesdk.network.security.spec;

import java.security.spec.KeySpec;

/**
 * An AES key and its CBC IV.
 */
public class AesKeySpec implements KeySpec {
	private final byte[] key;
	private final byte[] iv;

	/**
	 * Keeps the arrays given, not copies, so changing them later changes this key.
	 */
	public AesKeySpec(byte[] key, byte[] iv) {
		this.key = key;
		this.iv = iv;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getIv() {
		return iv;
	}
}
