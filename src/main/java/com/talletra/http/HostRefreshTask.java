/*
 * Refreshes the host list from RefereeApi on the executor thread and saves it for the next
 * HostManager.init. It stamps the refresh time and update interval in preferences, updates
 * manager.hosts entry by entry, and builds a JSON array in the layout init parses: one object per
 * host plus a trailing imj object with the current codes. The array is encrypted and written over
 * the cache file.
 */
package com.talletra.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.talletra.sdk.utils.FileUtils;
import com.talletra.sdk.utils.SDKTools;
import com.talletra.sdk.utils.StringUtils;
import com.talletra.sdk.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HostRefreshTask implements Runnable {
    private HostManager manager;

    HostRefreshTask(HostManager manager) {
        this.manager = manager;
    }

    public final void run() {
        try {
            // Out-parameter that fetchRefereeConfig fills with the interval the server reports.
            AtomicInteger updateInterval = new AtomicInteger();
            List list = RefereeApi.getInstance().fetchRefereeConfig(updateInterval);
            SharedPreferences.Editor editor = SDKTools.getPreference("referee_prefrence", Context.MODE_PRIVATE).edit();
            // Stored right after a successful fetch, so HostManager's 10-minute throttle applies
            // even if the saving below fails.
            editor.putLong("referee_lastreflush", System.currentTimeMillis());
            editor.commit();
            editor = SDKTools.getPreference("referee_prefrence", Context.MODE_PRIVATE).edit();
            editor.putLong("refereeupdateinterval", updateInterval.get());
            editor.commit();
            JSONArray jsonarray = new JSONArray();
            ApiHost apihost;
            for (Iterator iterator =list.iterator();iterator.hasNext();) {
            	apihost = (ApiHost) iterator.next();
                // Hosts without an original name are neither cached nor put into the live map.
                if (!StringUtils.isEmpty(apihost.getOriginalHost())) {
                    JSONObject hostJson = new JSONObject();
                    hostJson.put("host", apihost.getOriginalHost());
                    hostJson.put("type", apihost.getPort());
                    hostJson.put("scount", apihost.getSwitchInterval());
                    hostJson.put("ctmax", apihost.getTimeout());
                    if (apihost.getIpHosts() != null && apihost.getIpHosts().length > 0) {
                        JSONArray ipArray = new JSONArray();
                        HostEntry ipHosts[] = apihost.getIpHosts();
                        for(HostEntry e:ipHosts) {
                            // Only the address string of each HostEntry is saved; init recreates
                            // the entries with 0 as the second value.
                            ipArray.put(e.host);
                        }
                        hostJson.put("ip", ipArray);
                    }
                    jsonarray.put(hostJson);
                    // Live lookups see the new host at once, before the file is written.
                    manager.hosts.put(apihost.getOriginalHost(), apihost);
                }
            }

            if (manager.codes != null && manager.codes.length > 0) {
                JSONObject codesJson = new JSONObject();
                JSONArray codeArray = new JSONArray();
                for (int i = 0; i < manager.codes.length; i++)
                    codeArray.put(manager.codes[i]);

                codesJson.put("imj", codeArray);
                jsonarray.put(codesJson);
            }
            manager.logger.i("~~~~~~jsonarray=" + jsonarray);
            try {
                File file = SDKTools.activity.getFilesDir();
                if (file != null) {
                    file = new File(file, "445999");
                    if (!file.exists())
                        file.createNewFile();
                    // File name and key must match readCachedHosts, which decrypts with the same
                    // pair.
                    FileUtils.writeStr(file, Utils.L1Encrypt(jsonarray.toString(), Integer.parseInt("445999")));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            manager.logger.e(e);
            // A JSON error counts as one more failed request on the referee host, feeding
            // HostManager's failure threshold.
            if (e instanceof JSONException) {
                ApiHost apihost = manager.getHost("referee.immomo.com");
                if (apihost != null)
                    apihost.incrementRequestCount();
            }
        }
    }
}
