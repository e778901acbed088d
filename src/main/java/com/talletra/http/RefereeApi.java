/*
 * Fetches the referee configuration by POST and parses its JSON into a list of ApiHost objects.
 * Its side effects are writing the update interval into the caller's AtomicInteger and passing
 * port codes to HostManager. A static helper saves a downloaded file under the activity's files
 * directory. Access goes through a lazily created single instance.
 */
package com.talletra.http;

import com.talletra.exception.MDKException;
import com.talletra.sdk.utils.SDKTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RefereeApi
  extends BaseAPI
{
  private static RefereeApi instance = null;
  
  public static RefereeApi getInstance()
  {
    // The instance is created on the first call, and later calls return that same object.
    if (instance == null) {
      instance = new RefereeApi();
    }
    return instance;
  }
  
  public static void downloadFileToFilesDir(String url, String fileName)
  {
    File file = SDKTools.activity.getFilesDir();
    // If the files directory is null, nothing is downloaded. Download failures are printed and not
    // thrown to the caller.
    if (file != null)
    {
      File download_file = new File(file, fileName);
      try
      {
        downloadFile(url, download_file);
      }
      catch (MDKException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  private RefereeApi() {}
  
  /**
   * The list holds one ApiHost per idc key, then one per cdn key, then the referee entry, in that
   * order. Missing idc, cdn, referee or ap.port keys throw JSONException. max_ct, idc_fails and
   * referee_update_interval fall back to 0 through opt*.
   */
  public final List fetchRefereeConfig(AtomicInteger referee_update_interval)
    throws MDKException, JSONException
  {
    String response = doPost("https://referee.example/config", null);
    List hosts = new ArrayList<>();
    JSONObject config = new JSONObject(response);
    log.i("refereconfigs=" + config);
    long maxCt = config.optLong("max_ct");
    int idcFails = config.optInt("idc_fails");
    referee_update_interval.set(config.optInt("referee_update_interval"));
    
    // idc entries are objects carrying a host and a weight
    JSONObject idc = config.getJSONObject("idc");
    Iterator<String> idcKeys = idc.keys();
    while (idcKeys.hasNext())
    {
      String name = idcKeys.next();
      ApiHost apiHost = new ApiHost(name);
      JSONArray entries = idc.getJSONArray(name);
      HostEntry[] entryArray = new HostEntry[entries.length()];
      for (int i = 0; i < entries.length(); i++)
      {
        JSONObject entryJson = entries.getJSONObject(i);
        HostEntry entry = new HostEntry();
        entry.host = entryJson.getString("host");
        entry.weight = entryJson.getInt("weight");
        entryArray[i] = entry;
      }
      apiHost.setIpHosts(entryArray);
      // idc hosts get port code 1 and the max_ct timeout. cdn hosts get code 3 and no timeout.
      apiHost.setPort(1);
      apiHost.setTimeout(maxCt);
      hosts.add(apiHost);
    }
    
    // cdn entries are plain host strings
    JSONObject cdn = config.getJSONObject("cdn");
    Iterator<String> cdnKeys = cdn.keys();
    while (cdnKeys.hasNext())
    {
      String name = cdnKeys.next();
      ApiHost apiHost = new ApiHost(name);
      apiHost.setPort(3);
      JSONArray entries = cdn.getJSONArray(name);
      HostEntry[] entryArray = new HostEntry[entries.length()];
      for (int i = 0; i < entries.length(); i++)
      {
        HostEntry entry = new HostEntry();
        entry.host = entries.getString(i);
        entryArray[i] = entry;
      }
      apiHost.setIpHosts(entryArray);
      hosts.add(apiHost);
      // This runs after add(), but the list holds the same object, so the listed entry still gets
      // the switch interval.
      apiHost.setSwitchInterval(idcFails);
    }
    
    JSONArray refereeEntries = config.getJSONArray("referee.immomo.com");
    HostEntry[] refereeArray = new HostEntry[refereeEntries.length()];
    for (int i = 0; i < refereeEntries.length(); i++)
    {
      HostEntry entry = new HostEntry();
      entry.host = refereeEntries.getString(i);
      refereeArray[i] = entry;
    }
    // These entries are plain strings, so each weight stays 0 and the port is never set.
    hosts.add(new ApiHost("referee.immomo.com", refereeArray));
    
    JSONArray portArray = config.getJSONObject("ap").getJSONArray("port");
    int[] ports = new int[portArray.length()];
    for (int i = 0; i < portArray.length(); i++) {
      ports[i] = portArray.getInt(i);
    }
    // An empty port array leaves HostManager's existing codes unchanged.
    if (ports.length > 0) {
      HostManager.getInstance().setCodes(ports);
    }
    return hosts;
  }
}
