package com.talletra.sdk;

import com.talletra.sdk.utils.Log4Android;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * String-to-string settings map with typed getters that parse values on each read.
 */
public class SDKConfigData {
	private Map<String, String> config;

	public SDKConfigData()
	{
		// The logger instance is created and dropped without being stored.
		new Log4Android("SDKConfigData");
		config = new HashMap();
	}

	/**
	 * A null map yields an empty config; otherwise each entry is copied through put.
	 */
	public SDKConfigData(Map<String, String> paramMap)
	{
		this();
		if (paramMap != null) {
			for (String str : paramMap.keySet()) {
				put(str, (String) paramMap.get(str));
			}
			return;
		}
	}

	public boolean contains(String paramString)
	{
		return config.containsKey(paramString);
	}

	/**
	 * Any value other than "true" (case ignored) parses to false rather than failing.
	 */
	public Boolean getBoolean(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Boolean.valueOf(Boolean.parseBoolean(paramString));
	}

	/**
	 * A missing key returns null. A present value that does not parse, including null, throws
	 * NumberFormatException; the other number getters behave the same.
	 */
	public Byte getByte(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Byte.valueOf(Byte.parseByte(paramString));
	}

	public Double getDouble(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Double.valueOf(Double.parseDouble(paramString));
	}

	public Float getFloat(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Float.valueOf(Float.parseFloat(paramString));
	}

	public Integer getInt(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Integer.valueOf(Integer.parseInt(paramString));
	}

	public Long getLong(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Long.valueOf(Long.parseLong(paramString));
	}

	public Short getShort(String paramString)
	{
		paramString = getString(paramString);
		if (paramString == null) {
			return null;
		}
		return Short.valueOf(Short.parseShort(paramString));
	}

	/**
	 * The key is trimmed for lookup, but put stores keys untrimmed, so a key saved with spaces is
	 * never found. A null key throws NullPointerException.
	 */
	public String getString(String paramString)
	{
		if (this.config.containsKey(paramString.trim())) {
			return (String) this.config.get(paramString.trim());
		}
		return null;
	}

	public boolean isEmpty() {
		return config.isEmpty();
	}

	/**
	 * A later put with the same key replaces the earlier value.
	 */
	public void put(String paramString1, String paramString2) {
		config.put(paramString1, paramString2);
	}

	@Override
	public final String toString()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		Iterator localIterator = this.config.keySet().iterator();
		while (localIterator.hasNext())
		{
			String str = (String) localIterator.next();
			localStringBuilder.append(str).append("=").append((String)this.config.get(str)).append("\n");
		}
		return localStringBuilder.toString();
	}
}
