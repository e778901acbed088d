package cn.uc.gamesdk.network.params;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A set of values that travels as JSON: each field marked @Key, of this class and its
 * superclasses, under its key name.
 */
public class Params {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Key {
		String value();
	}

	/**
	 * The @Key fields from the topmost class down, each in declaration order.
	 */
	public static List<Field> keyFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		// Stops at Object, or at null, which an interface's getSuperclass gives.
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<Field>();
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Key.class)) {
					// Lets private and package fields be read and written by reflection.
					f.setAccessible(true);
					own.add(f);
				}
			}
			// Inserting each class's fields at the front puts superclass fields first. For B
			// extends A, A's keys precede B's.
			fields.addAll(0, own);
		}
		return fields;
	}

	/**
	 * Nested Params become objects and collections arrays; null values are left out.
	 */
	public JSONObject toJsonObject() {
		JSONObject json = new JSONObject();
		try {
			for (Field f : keyFields(getClass())) {
				Object value = toJson(f.get(this));
				if (value != null) {
					// When two fields share a key, the later one (the subclass field) replaces the
					// earlier.
					json.put(f.getAnnotation(Key.class).value(), value);
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			// Reflection and JSON failures, such as a NaN double, become IllegalStateException.
			throw new IllegalStateException(e);
		}
		return json;
	}

	private static Object toJson(Object value) {
		if (value instanceof Params) {
			return ((Params) value).toJsonObject();
		}
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) value) {
				array.put(toJson(item));
			}
			return array;
		}
		return value;
	}
}
