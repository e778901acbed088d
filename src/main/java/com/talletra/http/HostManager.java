/*
 * Keeps the process-wide table of API hosts and decides when to refresh it. init seeds the table
 * from ApiHost.hostMap and overlays hosts and codes from an encrypted cache file, and getHost
 * refuses lookups until that has run. Callers record each connection with registerConnection and
 * report its outcome through onConnectionResult, which resets the host on success and, after
 * repeated failures, queues a HostRefreshTask and a CA download on the shared executor.
 * HostRefreshTask writes back into hosts and the cache file that init reads.
 */
package com.talletra.http;

import android.content.Context;

import com.talletra.sdk.utils.FileUtils;
import com.talletra.sdk.utils.Log4Android;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;
import com.talletra.sdk.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HostManager {
	Log4Android logger = new Log4Android(this);
	private static HostManager instance;
	private boolean initialized;
	/**
	 * Host name to ApiHost; cached entries replace same-named defaults because both are put under
	 * the host string.
	 */
	Map hosts;
	/**
	 * Connection to the host it was opened for, so onConnectionResult can find and count it;
	 * removed once a result is reported.
	 */
	private Map connectionHosts;
	/**
	 * Thread id to the connection that thread last registered, put on every registration even
	 * without a host.
	 */
	private Map threadConnections;
	private ThreadPoolExecutor executor;
	/**
	 * Codes from the cached imj entry or from setCodes; HostRefreshTask writes them back into the
	 * cache.
	 */
	int[] codes;

	private HostManager() {
		super();
		hosts = new HashMap();
		connectionHosts = new HashMap();
		threadConnections = new HashMap();
		executor = new HttpThreadPool(1, 2);
	}

	public static HostManager getInstance() {
		if (instance == null) {
			instance = new HostManager();
		}
		return instance;
	}

	private static String[] toStringArray(JSONArray array) {
		if (array != null) {
			String[] strings = new String[array.length()];
			for (int i = 0; i < array.length(); i++)
				strings[i] = array.optString(i);

			return strings;
		} else {
			return null;

		}
	}

	private void startCaFileTask() {
		logger.i("check and download cafile task...");
		executor.execute(new CaDownloadTask(this));
	}

	// The cached host list is stored encrypted in the app's files directory.
	private String readCachedHosts() {
		try {
			File filesDir = SDKTools.activity.getFilesDir();
			if (filesDir != null) {
				File file = new File(filesDir, "445999");
				if (file.exists()) {
					String content = FileUtils.readStr(file);
					// The same string names the file and, parsed as an int, is the key given to
					// L1Decrypt; HostRefreshTask encrypts with the same pair, so both must change
					// together.
					return new String(Utils.L1Decrypt(content, Integer.valueOf("445999").intValue()));
				}
			}
		} catch (Exception e) {
			// readStr passes I/O errors on unchecked; only those are handled here
			if (!(e instanceof IOException)) throw e;
			logger.e(e);
		}
		// An absent directory or file, or a handled I/O error, yields an empty string, which init
		// treats as no cache.
		return "";
	}

	public final ApiHost getHost(String host) {
		if (!initialized) {
			throw new RuntimeException("host list not init");
		} else {
			return (ApiHost) hosts.get(host);
		}
	}

	public final synchronized void registerConnection(HttpURLConnection connection, ApiHost host) {
		if (host != null)
			connectionHosts.put(connection, host);
		threadConnections.put(Long.valueOf(Thread.currentThread().getId()), connection);
	}

	public final synchronized void setCodes(int[] codes) {
		this.codes = codes;
	}

	public final synchronized boolean onConnectionResult(HttpURLConnection connection, int type) {
		if (connection != null) {
			ApiHost host = (ApiHost) connectionHosts.get(connection);
			if (host != null) {
				connectionHosts.remove(connection);

				// type = 1表示成功请求
				if (type == 1) {
					host.reset();
				}
				// type = 2表示请求失败
				else if (type == 2) {
					// Example: a fifth failure 130 seconds after the first request passes both
					// checks (130000 > 120000 ms, 5 >= 5); the refresh then runs only if the last
					// one stored in preferences is missing or over 10 minutes old.
					int count = host.incrementRequestCount();
					if (System.currentTimeMillis() - host.getFirstRequestTime() > 120000L
							&& count >= 5) {
						long time = SDKTools.getPreference("referee_prefrence", Context.MODE_PRIVATE).getLong(
								"referee_lastreflush", 0L);
						if (time == 0L || System.currentTimeMillis() - time > 600000L) {
							logger.i("ansyc download hosts...");
							executor.execute(new HostRefreshTask(this));
							startCaFileTask();
						}
					}
					threadConnections.remove(Long.valueOf(Thread.currentThread().getId()));
					// True only for a reported failure on a registered connection; success, other
					// types and unknown connections give false.
					return true;
				} else {
					threadConnections.remove(Long.valueOf(Thread.currentThread().getId()));
				}
			}
		}
		return false;
	}

	final File getLocalCaFile() {
		logger.i("start to get local ca file...");
		File file = SDKTools.activity.getFilesDir();
		if (file != null) {
			file = new File(file, "MomoRootCA.der");
			if (file.exists()) {
				logger.i("file exist, return file....");
				return file;
			}
		}
		// The download is only queued, so this call still returns null and a later call finds the
		// file.
		startCaFileTask();
		return null;
	}

	public final void init() {
		if (!initialized) {
			for (String name : (Set<String>) ApiHost.hostMap.keySet()) {
				hosts.put(name, new ApiHost(name, (String) ApiHost.hostMap.get(name)));
			}

			String cached = readCachedHosts();
			if (!StringUtils.isEmpty(cached)) {
				try {
					JSONArray array = new JSONArray(cached);
					for (int i = 0; i < array.length(); i++) {
						JSONObject entry = array.getJSONObject(i);
						// An entry with the imj key carries codes, not a host; if several exist,
						// the last one wins.
						if (entry.has("imj")) {
							JSONArray codeArray = entry.optJSONArray("imj");
							if (codeArray != null) {
								int values[] = new int[codeArray.length()];
								for (int j = 0; j < codeArray.length(); j++)
									values[j] = codeArray.getInt(j);

								codes = values;
							}
						} else {
							String host = entry.optString("host");
							int type = entry.optInt("type");
							int switchInterval = entry.optInt("scount");
							long timeout = entry.optLong("ctmax");
							HostEntry ipHosts[] = null;
							String ips[] = toStringArray(entry.optJSONArray("ip"));
							if (ips != null) {
								ipHosts = new HostEntry[ips.length];
								for (int j = 0; j < ips.length; j++)
									ipHosts[j] = new HostEntry(ips[j], 0);

							}
							if (!StringUtils.isEmpty(host)) {
								ApiHost apiHost = new ApiHost(host);
								apiHost.setPort(type);
								apiHost.setIpHosts(ipHosts);
								apiHost.setTimeout(timeout);
								apiHost.setSwitchInterval(switchInterval);
								hosts.put(host, apiHost);
							}
						}
					}

				} catch (JSONException e) {
					logger.e(e);
				}
			}
			initialized = true;
		}
	}
}
