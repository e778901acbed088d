package com.talletra.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

	/**
	 * Closes the stream if there is one, ignoring a failure to close.
	 */
	public static void closeQuietly(Closeable c) {
		// null is allowed, so callers can pass a stream that never opened.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
