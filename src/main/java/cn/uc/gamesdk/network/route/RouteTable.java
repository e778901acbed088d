/*
 * Maps service names to URLs. Routes come from loadRoutes on the first resolveUrl and are split by
 * each entry's type into exact service matches and dot-prefix matches. A lookup tries the exact
 * name, then the prefix, then a default URL. Loading is retried on each call until loadRoutes
 * returns a non-null list.
 */
package cn.uc.gamesdk.network.route;

import cn.uc.gamesdk.network.params.Params;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RouteTable {
    private static final String DEFAULT_URL = "http://gateway.example/ng/client";

    public static class RouteEntry extends Params {

        @Key("type")
        String type;

        @Key("scope")
        List<String> scopes;

        @Key("url")
        String url;
    }

    private static final String TYPE_PREFIX = "prefix";
    private static final String TYPE_SERVICE = "service";

    private Map<String, String> prefixUrls;
    private Map<String, String> serviceUrls;

    private boolean loaded = false;

    private boolean ensureLoaded() {
    	if (!loaded) {
    		List<RouteEntry> config = loadRoutes();
    		if (config != null) {
    			prefixUrls = new HashMap<String, String>();
    			serviceUrls = new HashMap<String, String>();
    			for (RouteEntry params : config) {
    				// Every scope of an entry maps to its URL; a later entry with the same scope
    				// replaces an earlier one, and types other than prefix and service are
    				// ignored.
    				for (String scope : params.scopes) {
    					if (TYPE_PREFIX.equals(params.type)) {
    						prefixUrls.put(scope, params.url);
    					} else if (TYPE_SERVICE.equals(params.type)) {
    						serviceUrls.put(scope, params.url);
    					}
    				}
    			}
    			// Set only for a non-null list, so an empty list still counts as loaded and every
    			// lookup then gets the default URL.
    			loaded = true;
    		} 
    	}
    	return loaded;
    }

    abstract List<RouteEntry> loadRoutes();

    public String resolveUrl(String service) {
        String url = "";
        if (ensureLoaded()) {
            if (serviceUrls.containsKey(service)) {
                url = serviceUrls.get(service);
            } else if (service.indexOf('.') != -1) {
                // The prefix is the text before the first dot, so "user.login" is looked up as
                // "user"; a name without a dot has no prefix and gets the default URL.
                String scope = service.substring(0, service.indexOf('.'));
                if (prefixUrls.containsKey(scope)) {
                    url = prefixUrls.get(scope);
                }
            }
        }
        // Null covers an entry whose url was missing from the config.
        if (url == null || "".equals(url)) {
            url = DEFAULT_URL;
        }
        return url;
    }
}
