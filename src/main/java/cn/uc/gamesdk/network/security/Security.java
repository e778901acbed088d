/*
 * Encryption contract that CryptoManager calls; implementations may throw any exception.
 */
package cn.uc.gamesdk.network.security;

import java.security.spec.KeySpec;

public interface Security {

	byte[] encrypt(byte[] bytes, KeySpec keySpec) throws Exception;

	byte[] decrypt(byte[] bytes, KeySpec keySpec) throws Exception;
}
