/*
 * Supplies route entries to RouteTable from a JSON config. openConfig uses a file under the app's
 * data directory when it exists and otherwise opens the same relative path from the SDK assets.
 * loadRoutes reads that file's "route" array into RouteEntry objects. A single instance is created
 * when the class loads; ensureLoaded only returns it, and parsing waits for RouteTable's first
 * lookup.
 */
package cn.uc.gamesdk.network.route;

import cn.uc.gamesdk.SdkContext;
import cn.uc.gamesdk.util.JsonUtils;
import cn.uc.gamesdk.util.StreamUtils;
import cn.uc.gamesdk.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteLoader extends RouteTable {
    private static final String ROUTE_KEY = "route";
    private static final String CONFIG_FILE_NAME = "route.json";
    private static final String TAG = RouteLoader.class.getSimpleName();

    private static RouteLoader INSTANCE = new RouteLoader();

    public static RouteLoader ensureLoaded() {
    	return INSTANCE;
    }

    private RouteLoader() {}
     
    // 优先读取数据目录下的配置文件，不存在时读取 assets 中的配置
    private InputStream openConfig() {
        // The parent of the files directory is the app's data directory, so the file checked is
        // <data dir>/ucgamesdk/config/route.json.
        String mainFolder = SdkContext.getAppContext().getFilesDir().getParent();
        String configPath =  "ucgamesdk" + File.separator + 
        		"config" + File.separator + 
        		CONFIG_FILE_NAME;
        File dataConfig = new File(mainFolder + File.separator + configPath);
        InputStream input = null;
        if (dataConfig.exists()) {
            try {
                input = new FileInputStream(dataConfig);
                // A readable data-directory file takes priority over the bundled asset.
                return input;
            } catch (FileNotFoundException e) {
                Logger.debugError(TAG, "selectConfig", "", e);
            }
        }
        try {
            // If the asset can't be opened, input stays null and no routes are loaded.
            input = SdkContext.getAssets().open(configPath);
        } catch (IOException e) {
            Logger.debugError(TAG, "selectConfig", "", e);
        }
        return input;
    }

    @Override
    List<RouteEntry> loadRoutes() {
        InputStream input = openConfig();
        List<RouteEntry> config = null;
        // A missing stream or any read or parse failure returns null, which RouteTable treats as
        // not loaded and retries on the next lookup.
        if (input != null) {
            try {
                String text = StreamUtils.readString(input);
                JSONObject jRoot = new JSONObject(text);
                JSONArray jRouteArray = jRoot.getJSONArray(ROUTE_KEY);
                config = JsonUtils.fromJsonArray(jRouteArray, RouteEntry.class);
            } catch (Exception e) {
                Logger.debugError(TAG, "buildParams", "", e);
            } finally {
                // The stream is closed whether or not parsing succeeded.
                StreamUtils.closeQuietly(input);
            }
        }
        return config;
    }
}
