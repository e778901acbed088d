/*
 * Holds one data key and its version number, loaded once when the class creates its single
 * instance. The current game type picks one of two embedded encoded strings. That string is
 * decoded and decompressed into text of the form "version|key", and the two parts are stored. If
 * any step throws, or the text does not split into exactly two parts, the version stays 0 and the
 * key stays null.
 */
package cn.uc.gamesdk.network.security;

import cn.uc.gamesdk.codec.ByteCodec;
import cn.uc.gamesdk.codec.StringCodec;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.network.params.GameType;

/**
 * 密钥配置
 */
public class KeyConfig {

	private final static String encodedKeyDefault = "H4sIAAAAAAAAAAXB3Q6CIBgA0AfywtGM5YUXn4JNsJLIpt1JFEkL1++3tR6+c8hvVSIy1Qs5HarL57gGxfNcAdMIqEHkIH3oUnY1idvvZo3pXKrqptW3aaOClY8hwfMS34bQbfz19l4LxybKxufpxRI7VhgT561uIxoKPowymg9pGS8KQA6gsuwPUetwNIIAAAA=";
	private final static String encodedKeyAlt = "H4sIAAAAAAAAAAXB0Q6CIBQA0E9q2Wj24MO9IirOklEmvIkPKtbMHFJbH985+1/JvKdC8WLW+bB1ZxAJogAqPXgJHKHI76ztGb6H7WvjTcqmcrUhmnTjZC9pbV121e2NZ+qzKo9BoY/jhM2C5YvqihwCM5c9EW5ZjA3F43kK3U6vMfgEQETRH6v6l4qCAAAA";

	private static final String tag = KeyConfig.class.getSimpleName();

	private int version;
	private byte[] key;

	/**
	 * 单例模式
	 */
	private static KeyConfig instance = new KeyConfig();

	public static final KeyConfig getInstance() {
		return instance;
	}

	private KeyConfig() {
		loadKey();
	}

	/**
	 * 读取密钥配置，解码后得到"id|key"，其中id为版本号，key为数据密钥
	 */
	private void loadKey() {
		String encodedKey = selectEncodedKey();
		try {
			byte[] zipData = ByteCodec.decompress(StringCodec.decodeString(encodedKey));
			// The pipe must be escaped because split takes a regex. For example, "3|abc" splits
			// into ["3", "abc"], giving version 3 and the decoded bytes of "abc".
			String[] result = new String(zipData).split("\\|");
			if (2 == result.length) {
				version = Integer.parseInt(result[0]);
				key = StringCodec.decodeBytes(result[1].getBytes());
			}
		} catch (Exception e) {
			// If parseInt succeeds but decoding the key throws, the version is already set while
			// the key stays null.
			Logger.logError(tag, "load", "load key exception", e);
		}
	}

	/**
	 * 根据当前配置选择密钥
	 * 
	 * @return 密钥字符串
	 */
	private String selectEncodedKey() {
		GameType gameType = GameType.current;
		if (gameType.isAlternate()) {
			return encodedKeyAlt;
		} else {
			return encodedKeyDefault;
		}
	}

	public int getVersion() {
		return version;
	}

	public byte[] getKey() {
		return key;
	}
}
