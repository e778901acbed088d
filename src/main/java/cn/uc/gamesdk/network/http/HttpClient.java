/*
 * Posts a byte body to one URL and returns the status, reason and body as an HttpResponse. withUrl
 * must run before post; a malformed URL fails inside post as an IOException and comes out as
 * UncheckedIOException. Statuses of 400 and above are returned rather than thrown, so callers
 * check isSuccess.
 */
package cn.uc.gamesdk.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts bytes to a URL; a failed exchange throws UncheckedIOException.
 */
public class HttpClient {
	private String url;

	public HttpClient withUrl(String url) {
		this.url = url;
		return this;
	}

	public HttpResponse post(byte[] data) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(data);
			out.close();
			int code = connection.getResponseCode();
			// From 400 on, the body comes from the error stream, which can be null; the loop then
			// yields an empty body.
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while (in != null && (read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			return new HttpResponse(code, connection.getResponseMessage(), body.toByteArray());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
