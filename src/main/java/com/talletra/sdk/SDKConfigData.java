/*
 * Wraps a String-to-String HashMap of configuration entries. The typed getters all go through
 * getString and parse its text into the boxed type they return, so a missing key gives null rather
 * than a default value.
 */
package com.talletra.sdk;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKConfigData {
	private Map<String, String> config;

	public SDKConfigData()
	{
		config = new HashMap();
	}

	/**
	 * Copies every entry of the given map; a null map leaves the configuration empty.
	 */
	public SDKConfigData(Map<String, String> map)
	{
		this();
		if (map != null) {
			for (String key : map.keySet()) {
				put(key, map.get(key));
			}
			return;
		}
	}

	public boolean contains(String key)
	{
		return config.containsKey(key);
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any case, so any other text, such as
	 * "yes", gives false.
	 */
	public Boolean getBoolean(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Boolean.valueOf(Boolean.parseBoolean(value));
	}

	public Byte getByte(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Byte.valueOf(Byte.parseByte(value));
	}

	public Double getDouble(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Double.valueOf(Double.parseDouble(value));
	}

	public Float getFloat(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Float.valueOf(Float.parseFloat(value));
	}

	/**
	 * Throws NumberFormatException when the stored text is not a valid int, for example "12.5";
	 * the other numeric getters parse the same way.
	 */
	public Integer getInt(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Integer.valueOf(Integer.parseInt(value));
	}

	public Long getLong(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Long.valueOf(Long.parseLong(value));
	}

	public Short getShort(String key)
	{
		String value = getString(key);
		if (value == null) {
			return null;
		}
		return Short.valueOf(Short.parseShort(value));
	}

	public String getString(String key)
	{
		// Trims the key before looking it up, but put and contains use the key as given, so an
		// entry stored as " a" is not found. A null key throws NullPointerException at trim.
		if (this.config.containsKey(key.trim())) {
			return this.config.get(key.trim());
		}
		return null;
	}

	public boolean isEmpty() {
		return config.isEmpty();
	}

	public void put(String key, String value) {
		config.put(key, value);
	}

	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Writes one key=value line per entry, in the HashMap's iteration order rather than
		// insertion order.
		Iterator<String> iterator = this.config.keySet().iterator();
		while (iterator.hasNext())
		{
			String key = iterator.next();
			sb.append(key).append("=").append(this.config.get(key)).append("\n");
		}
		return sb.toString();
	}
}
