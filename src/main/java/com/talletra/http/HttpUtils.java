/*
 * Sends GET and form POST requests through HostManager, which maps each host name to a current
 * address. openConnection builds and registers the connection. Both request methods finish setting
 * it up and pass it to execute, which writes any body, reports the outcome to HostManager and
 * returns the body of a 200 reply. For HTTPS, sslContext builds the trust, adding HostManager's CA
 * file to the platform's authorities.
 */
package com.talletra.http;

import com.talletra.exception.MDKHttpStatusException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;

/**
 * HTTP(S) requests routed through HostManager: each connection goes to the host's current address
 * and its outcome is reported back, so failing hosts switch over.
 */
final class HttpUtils {

	/**
	 * Opens a connection for the URL (with params added to its query) to the current address of
	 * its host, keeping the original name in the Host header, and registers it with HostManager.
	 */
	static HttpURLConnection openConnection(String urlString, Map params, Map headers) throws IOException {
		if (params != null && !params.isEmpty()) {
			urlString += (urlString.indexOf('?') < 0 ? "?" : "&") + formEncode(params);
		}
		HostManager manager = HostManager.getInstance();
		manager.init();
		URL url = new URL(urlString);
		ApiHost host = manager.getHost(url.getHost());
		if (host != null && !url.getHost().equals(host.getCurrentHost())) {
			// The URL is rebuilt on the current address, keeping the scheme, the port (-1 for the
			// default) and the path with its query; the Host header set below carries the original
			// name.
			url = new URL(url.getProtocol(), host.getCurrentHost(), url.getPort(), url.getFile());
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (host != null) {
			connection.setRequestProperty("Host", host.getOriginalHost());
		}
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		if (headers != null) {
			// Caller headers are set after Host, so a Host entry in the map replaces it.
			for (Object key : headers.keySet()) {
				connection.setRequestProperty(String.valueOf(key), String.valueOf(headers.get(key)));
			}
		}
		if (connection instanceof HttpsURLConnection) {
			HttpsURLConnection https = (HttpsURLConnection) connection;
			https.setHostnameVerifier(new LoggingHostnameVerifier());
			https.setSSLSocketFactory(sslContext(manager.getLocalCaFile()).getSocketFactory());
		}
		// host is null for names HostManager does not know; the connection is registered either
		// way.
		manager.registerConnection(connection, host);
		return connection;
	}

	/**
	 * GET; returns the body of a 200 reply.
	 */
	static byte[] request(String urlString, Map params, Map headers) throws Exception {
		return execute(openConnection(urlString, params, headers), null);
	}

	/**
	 * POST with the params form-encoded; returns the body of a 200 reply.
	 */
	static byte[] request(String urlString, Map params, Header[] headers, Map cookies) throws Exception {
		// For POST the params go in the body, not the query, so openConnection gets none.
		HttpURLConnection connection = openConnection(urlString, null, null);
		if (headers != null) {
			for (Header header : headers) {
				connection.setRequestProperty(header.getName(), header.getValue());
			}
		}
		if (cookies != null && !cookies.isEmpty()) {
			// URLEncoder turns any & inside a name or value into %26, so the replace changes only
			// separators: {a=1, b=2} gives "a=1; b=2".
			connection.setRequestProperty("Cookie", formEncode(cookies).replace("&", "; "));
		}
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		return execute(connection, (params == null ? "" : formEncode(params)).getBytes("UTF-8"));
	}

	private static byte[] execute(HttpURLConnection connection, byte[] body) throws Exception {
		HostManager manager = HostManager.getInstance();
		try {
			if (body != null) {
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = connection.getResponseCode();
			// getResponseCode performs the exchange; 1 is reported for any status that arrives,
			// 200 or not, before the status is checked.
			manager.onConnectionResult(connection, 1);
			if (status != HttpURLConnection.HTTP_OK) {
				throw new MDKHttpStatusException(status);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				result.write(buffer, 0, read);
			}
			in.close();
			return result.toByteArray();
		} catch (IOException e) {
			// Only an IOException reports 2; other exceptions skip the report, but the finally
			// block still disconnects.
			manager.onConnectionResult(connection, 2);
			throw e;
		} finally {
			connection.disconnect();
		}
	}

	private static String formEncode(Map params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Iterator it = params.keySet().iterator(); it.hasNext();) {
			Object key = it.next();
			Object value = params.get(key);
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Entries follow the map's iteration order, and a null value gives "key=": {a="1 2",
			// b=null} gives "a=1+2&b=".
			sb.append(URLEncoder.encode(String.valueOf(key), "UTF-8")).append('=')
					.append(value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Trusts the platform's authorities and, once it has been downloaded, the CA file.
	 */
	private static SSLContext sslContext(File caFile) throws IOException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			if (caFile != null) {
				KeyStore store = KeyStore.getInstance("PKCS12");
				store.load(null, null);
				for (X509Certificate issuer : ((X509TrustManager) tmf.getTrustManagers()[0]).getAcceptedIssuers()) {
					// The platform issuers are copied in as platform0, platform1 and so on,
					// because the later init with this store replaces the default trust; without
					// them only the CA file would be trusted.
					store.setCertificateEntry("platform" + store.size(), issuer);
				}
				// A non-null caFile must exist: FileNotFoundException is an IOException and passes
				// up to the caller.
				InputStream in = new FileInputStream(caFile);
				try {
					store.setCertificateEntry("cafile", CertificateFactory.getInstance("X.509").generateCertificate(in));
				} catch (CertificateException e) {
					// a CA file still being downloaded adds nothing yet
				} finally {
					in.close();
				}
				tmf.init(store);
			}
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			return context;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// Other checked failures, for example a missing algorithm, are rethrown as
			// IOException, which leaves IOException as the only checked type this method throws.
			throw new IOException(e);
		}
	}
}
