package com.talletra.http;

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

/**
 * Fetches the host config, records the refresh time, updates the in-memory table and rewrites the
 * encrypted cache read by HostManager.
 */
final class HostRefreshTask implements Runnable {
    private HostManager manager;

    HostRefreshTask(HostManager manager) {
        this.manager = manager;
    }

    public final void run() {
        try {
            AtomicInteger atomicinteger = new AtomicInteger();
            List list = RefereeApi.getInstance().fetchRefereeConfig(atomicinteger);
            SharedPreferences.Editor editor = SDKTools.getPreference("referee_prefrence", 0).edit();
            // The refresh time is stored before any parsing, so even a failed parse holds off
            // further refreshes for the 10 minute window in HostManager.
            editor.putLong("referee_lastreflush", System.currentTimeMillis());
            editor.commit();
            editor = SDKTools.getPreference("referee_prefrence", 0).edit();
            editor.putLong("refereeupdateinterval", atomicinteger.get());
            editor.commit();
            JSONArray jsonarray = new JSONArray();
            ApiHost apihost;
            // A null list from the fetch throws here and is handled by the outer catch.
            for (Iterator iterator =list.iterator();iterator.hasNext();) {
            	apihost = (ApiHost) iterator.next();
                if (!StringUtils.isEmpty(apihost.getOriginalHost())) {
                    JSONObject jsonobject1 = new JSONObject();
                    jsonobject1.put("host", apihost.getOriginalHost());
                    jsonobject1.put("type", apihost.getPort());
                    jsonobject1.put("scount", apihost.getSwitchInterval());
                    jsonobject1.put("ctmax", apihost.getTimeout());
                    if (apihost.getIpHosts() != null && apihost.getIpHosts().length > 0) {
                        JSONArray jsonarray1 = new JSONArray();
                        HostEntry ahostentry[] = apihost.getIpHosts();
                        for(HostEntry e:ahostentry) {
                            jsonarray1.put(e.host);
                        }
                        jsonobject1.put("ip", jsonarray1);
                    }
                    jsonarray.put(jsonobject1);
                    // Fetched hosts replace in-memory entries at once; hosts absent from this
                    // fetch stay in memory but are dropped from the rewritten cache.
                    manager.hosts.put(apihost.getOriginalHost(), apihost);
                }
            }

            // The codes are appended as a final {"imj": [...]} object, which init() recognizes by
            // that key.
            if (manager.codes != null && manager.codes.length > 0) {
                JSONObject jsonobject = new JSONObject();
                JSONArray jsonarray2 = new JSONArray();
                for (int i = 0; i < manager.codes.length; i++)
                    jsonarray2.put(manager.codes[i]);

                jsonobject.put("imj", jsonarray2);
                jsonarray.put(jsonobject);
            }
            manager.logger.i((new StringBuilder()).append("~~~~~~jsonarray=").append(jsonarray).toString());
            try {
                File file = SDKTools.activity.getFilesDir();
                if (file != null) {
                    file = new File(file, "445999");
                    if (!file.exists())
                        file.createNewFile();
                    // The key must equal the one readCachedHosts uses to decrypt.
                    FileUtils.writeStr(file, Utils.L1Encrypt(jsonarray.toString(), Integer.parseInt("445999")));
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        } catch (Exception exception1) {
            manager.logger.e(exception1);
            // A malformed response counts as one more failure against the referee host.
            if (exception1 instanceof JSONException) {
                ApiHost apihost = manager.getHost("referee.immomo.com");
                if (apihost != null)
                    apihost.incrementRequestCount();
            }
        }
    }
}
