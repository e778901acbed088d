/*
 * Builds Params objects from JSON text or arrays by reflection. fromJsonObject creates the
 * instance through its no-argument constructor, even a private one, then sets each field that
 * Params.keyFields lists from the matching key. read chooses the conversion from the field's
 * declared type and recurses into nested Params and lists of them. Any failure, such as a missing
 * constructor or a mistyped value, reaches the caller as IllegalArgumentException naming the
 * class.
 */
package cn.uc.gamesdk.util;

import cn.uc.gamesdk.network.params.Params;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the @Key fields of a Params class from JSON.
 */
public class JsonUtils {

	public static <T> T fromJson(String json, Class<T> type) {
		try {
			return fromJsonObject(new JSONObject(json), type);
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + type.getSimpleName(), e);
		}
	}

	public static <T> List<T> fromJsonArray(JSONArray array, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			try {
				list.add(fromJsonObject(array.getJSONObject(i), type));
			} catch (Exception e) {
				throw new IllegalArgumentException("cannot read " + type.getSimpleName(), e);
			}
		}
		return list;
	}

	private static <T> T fromJsonObject(JSONObject json, Class<T> type) throws Exception {
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		T object = constructor.newInstance();
		for (Field f : Params.keyFields(type)) {
			String key = f.getAnnotation(Params.Key.class).value();
			// An absent key or a JSON null leaves the field at its initial value, for example 0
			// for an int.
			if (json.has(key) && !json.isNull(key)) {
				f.set(object, read(json, key, f));
			}
		}
		return object;
	}

	private static Object read(JSONObject json, String key, Field f) throws Exception {
		Class<?> t = f.getType();
		if (t == String.class) {
			// Android's getString returns the text of any non-null value, so a number or a nested
			// object also fits a String field.
			return json.getString(key);
		} else if (t == int.class || t == Integer.class) {
			return json.getInt(key);
		} else if (t == long.class || t == Long.class) {
			return json.getLong(key);
		} else if (t == boolean.class || t == Boolean.class) {
			return json.getBoolean(key);
		} else if (t == double.class || t == Double.class) {
			return json.getDouble(key);
		} else if (List.class.isAssignableFrom(t)) {
			// The element class comes from the field's generic type, so the field must be declared
			// as List<Something>; a raw List fails this cast.
			Class<?> item = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
			JSONArray array = json.getJSONArray(key);
			if (Params.class.isAssignableFrom(item)) {
				return fromJsonArray(array, item);
			}
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(item == String.class ? array.getString(i) : array.get(i));
			}
			return list;
		} else if (Params.class.isAssignableFrom(t)) {
			return fromJsonObject(json.getJSONObject(key), t);
		}
		return json.get(key);
	}
}
