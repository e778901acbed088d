/*
 * Gzips bytes in memory as the first transport step.
 */
package cn.uc.gamesdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Transport encoding, first step: gzip.
 */
public class ByteCodec {

	public static byte[] encode(byte[] data) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(out);
			gzip.write(data);
			// Closing writes the gzip trailer, so the bytes are read only afterwards; an
			// IOException is rethrown as IllegalStateException.
			gzip.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
