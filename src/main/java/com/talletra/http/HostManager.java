package com.talletra.http;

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
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the host table, per-connection host bookkeeping and a small executor for
 * background refresh and CA download tasks.
 */
final class HostManager {
	Log4Android logger = new Log4Android(this);
	private static HostManager instance;
	private boolean initialized;
	Map hosts;
	private Map connectionHosts;
	private Map threadConnections;
	private ThreadPoolExecutor executor;
	int[] codes;

	private HostManager() {
		super();
		hosts = new HashMap();
		connectionHosts = new HashMap();
		threadConnections = new HashMap();
		executor = new HttpThreadPool(1, 2);
		new Random();
	}

	/**
	 * Lazy creation is not synchronized, so two threads calling this first may each build an
	 * instance.
	 */
	public static HostManager getInstance() {
		if (instance == null) {
			instance = new HostManager();
		}
		return instance;
	}

	private static String[] toStringArray(JSONArray jsonarray) {
		if (jsonarray != null) {
			String[] as = new String[jsonarray.length()];
			for (int i = 0; i < jsonarray.length(); i++)
				as[i] = jsonarray.optString(i);

			return as;
		} else {
			return null;

		}
	}

	/**
	 * Queues a task that downloads the CA file only if it is still missing when the task runs.
	 */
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
					// The same numeric string names the file and, parsed as an int, is the key;
					// HostRefreshTask writes with the same key, so both must change together.
					return new String(Utils.L1Decrypt(content, Integer.valueOf("445999").intValue()));
				}
			}
		} catch (Exception ioexception) {
			// readStr passes I/O errors on unchecked; only those are handled here
			if (!(ioexception instanceof IOException)) throw ioexception;
			logger.e(ioexception);
		}
		return "";
	}

	/**
	 * Throws until init() has run; returns null for an unknown host name.
	 */
	public final ApiHost getHost(String s) {
		if (!initialized) {
			throw new RuntimeException("host list not init");
		} else {
			return (ApiHost) hosts.get(s);
		}
	}

	/**
	 * The connection-to-host entry is recorded only for a non-null host, but the thread entry is
	 * always overwritten, so one thread tracks only its latest connection.
	 */
	public final synchronized void registerConnection(HttpURLConnection httpurlconnection, ApiHost apihost) {
		if (apihost != null)
			connectionHosts.put(httpurlconnection, apihost);
		threadConnections.put(Long.valueOf(Thread.currentThread().getId()), httpurlconnection);
	}

	public final synchronized void setCodes(int[] ai) {
		codes = ai;
	}

	/**
	 * Returns true only for a failure (type 2) on a registered connection; the host entry is
	 * removed for any type, so a second report for the same connection returns false.
	 */
	public final synchronized boolean onConnectionResult(HttpURLConnection httpurlconnection, int type) {
		if (httpurlconnection != null) {
			ApiHost apihost = (ApiHost) connectionHosts.get(httpurlconnection);
			if (apihost != null) {
				connectionHosts.remove(httpurlconnection);

				// type = 1表示成功请求
				if (type == 1) {
					apihost.reset();
				}
				// type = 2表示请求失败
				else if (type == 2) {
					// A refresh is triggered only when at least 5 failures were counted and more
					// than 120000 ms (2 min) passed since the host's first request.
					int i = apihost.incrementRequestCount();
					if (System.currentTimeMillis() - apihost.getFirstRequestTime() > 120000L
							&& i >= 5) {
						long time = SDKTools.getPreference("referee_prefrence", 0).getLong(
								"referee_lastreflush", 0L);
						// Throttles refreshes: none if the last stored refresh was within 600000
						// ms (10 min); 0 means never refreshed.
						if (time == 0L || System.currentTimeMillis() - time > 600000L) {
							logger.i("ansyc download hosts...");
							executor.execute(new HostRefreshTask(this));
							startCaFileTask();
						}
					}
					threadConnections.remove(Long.valueOf(Thread.currentThread().getId()));
					return true;
				} else {
					threadConnections.remove(Long.valueOf(Thread.currentThread().getId()));
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when the CA file is not yet on disk and starts its download so a later call can
	 * find it.
	 */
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
		startCaFileTask();
		return null;
	}

	/**
	 * Built-in hosts are loaded first so cached entries with the same host name replace them.
	 */
	public final void init() {
		if (!initialized) {
			for (String str : (Set<String>) ApiHost.hostMap.keySet()) {
				hosts.put(str, new ApiHost(str, (String) ApiHost.hostMap.get(str)));
			}

			String s = readCachedHosts();
			if (!StringUtils.isEmpty(s)) {
				try {
					JSONArray jsonarray = new JSONArray(s);
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject jsonobject = jsonarray.getJSONObject(i);
						// An object with "imj" carries the code list rather than a host; this
						// matches the extra object HostRefreshTask appends.
						if (jsonobject.has("imj")) {
							JSONArray jsonarray1 = jsonobject.optJSONArray("imj");
							if (jsonarray1 != null) {
								int ai[] = new int[jsonarray1.length()];
								for (int j = 0; j < jsonarray1.length(); j++)
									ai[j] = jsonarray1.getInt(j);

								codes = ai;
							}
						} else {
							String s1 = jsonobject.optString("host");
							int k = jsonobject.optInt("type");
							int l = jsonobject.optInt("scount");
							long l1 = jsonobject.optLong("ctmax");
							HostEntry ahostentry[] = null;
							// A host without an "ip" array keeps null IP entries.
							String as[] = toStringArray(jsonobject.optJSONArray("ip"));
							if (as != null) {
								ahostentry = new HostEntry[as.length];
								for (int i1 = 0; i1 < as.length; i1++)
									ahostentry[i1] = new HostEntry(as[i1], 0);

							}
							if (!StringUtils.isEmpty(s1)) {
								ApiHost apihost = new ApiHost(s1);
								apihost.setPort(k);
								apihost.setIpHosts(ahostentry);
								apihost.setTimeout(l1);
								apihost.setSwitchInterval(l);
								hosts.put(s1, apihost);
							}
						}
					}

				} catch (JSONException jsonexception) {
					logger.e(jsonexception);
				}
			}
			initialized = true;
		}
	}
}
