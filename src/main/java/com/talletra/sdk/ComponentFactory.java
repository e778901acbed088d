package com.talletra.sdk;

import android.app.Activity;

import com.talletra.sdk.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Picks the classes that serve each component type: those the channel's config in the assets
 * names, or the debug channel's when the app ships no config.
 */
public class ComponentFactory {
	private static final String CONFIG_FILE = "channel_config.properties";
	private static ComponentFactory instance;
	private Map<Integer, String> components = new HashMap<Integer, String>();

	private ComponentFactory() {
	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	/**
	 * The channel's settings from the app's assets; empty when the app ships none.
	 */
	public SDKConfigData getSDKConfigData() {
		Map<String, String> map = new HashMap<String, String>();
		InputStream in = null;
		try {
			in = ChannelSDK.getInstance().getContext().getAssets().open(CONFIG_FILE);
			Properties properties = new Properties();
			// Read as UTF-8, not the Properties default of ISO-8859-1, so non-Latin values
			// survive.
			properties.load(new InputStreamReader(in, "UTF-8"));
			for (String key : properties.stringPropertyNames()) {
				map.put(key, properties.getProperty(key));
			}
		} catch (IOException e) {
			// no channel config: the debug channel runs
		} finally {
			IOUtils.closeQuietly(in);
		}
		return new SDKConfigData(map);
	}

	/**
	 * Reads the user and pay classes from the channel's config.
	 */
	public void init(Activity activity) {
		SDKConfigData config = ChannelSDK.getInstance().getSDKParams();
		// A later init or initWithoutConfig overwrites these two entries; entries of other types
		// stay.
		components.put(ChannelSDK.TYPE_LOGIN, config.getString("component.user"));
		components.put(ChannelSDK.TYPE_PAY, config.getString("component.pay"));
	}

	public void initWithoutConfig() {
		components.put(ChannelSDK.TYPE_LOGIN, "com.talletra.sdk.impl.DebugUser");
		components.put(ChannelSDK.TYPE_PAY, "com.talletra.sdk.impl.DebugPay");
	}

	/**
	 * Creates the configured class of the type with the game activity; null when none is
	 * configured or it cannot be created.
	 */
	public Object initComponent(int type) {
		// A type never put by init or initWithoutConfig gives null.
		String name = components.get(type);
		if (name == null) {
			return null;
		}
		try {
			// The class needs a public constructor taking Activity, since getConstructor ignores
			// non-public ones. Each call creates a new instance.
			return Class.forName(name).getConstructor(Activity.class).newInstance(ChannelSDK.getInstance().getContext());
		} catch (Exception e) {
			// Any failure, including a missing class or a throwing constructor, yields null after
			// the stack trace.
			e.printStackTrace();
			return null;
		}
	}
}
