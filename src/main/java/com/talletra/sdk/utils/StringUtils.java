package com.talletra.sdk.utils;

import com.talletra.sdk.ChannelLauncher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String helpers: emptiness, MD5 and the request ticket.
 */
public class StringUtils {

	public static boolean isEmpty(String s) {
		// Null and zero-length both count as empty; a whitespace-only string does not.
		return s == null || s.length() == 0;
	}

	/**
	 * Uppercase hex of the MD5 of the string's UTF-8 bytes; callers lowercase it where needed.
	 */
	public static String md5(String s) {
		try {
			return HexCodec.toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// MD5 and UTF-8 are required on every Java platform, so either checked exception is
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The request ticket, made by ChannelLauncher.createTicket.
	 */
	public static String getStricket() {
		return ChannelLauncher.createTicket();
	}
}
