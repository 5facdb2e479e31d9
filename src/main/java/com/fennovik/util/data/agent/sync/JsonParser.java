package com.fennovik.util.data.agent.sync;

import com.fennovik.util.data.query.annotation.json.JsonArray;
import com.fennovik.util.data.query.annotation.json.JsonObject;
import com.fennovik.util.data.query.annotation.json.JsonValue;
import com.fennovik.util.data.query.postProcess.PostProcessJson;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills models from JSON through their @JsonValue, @JsonObject and @JsonArray fields. Keys match
 * exactly; a missing key or JSON null leaves the field null, and a missing array gives an empty
 * list.
 */
public class JsonParser {

	/**
	 * postGetDataProcess runs once every field, nested objects and lists included, is set.
	 */
	public static <T> T parseJsonObject(Class<T> c, JSONObject o) throws JSONException {
		T item;
		try {
			Constructor<T> constructor = c.getDeclaredConstructor();
			constructor.setAccessible(true);
			item = constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}

		for (Field f : c.getDeclaredFields()) {
			JsonValue value = f.getAnnotation(JsonValue.class);
			JsonObject object = f.getAnnotation(JsonObject.class);
			JsonArray array = f.getAnnotation(JsonArray.class);
			if (value != null && !o.isNull(value.name())) {
				setField(f, item, readValue(o, value.name(), f.getType()));
			} else if (object != null && !o.isNull(object.name())) {
				setField(f, item, parseJsonObject(f.getType(), o.getJSONObject(object.name())));
			} else if (array != null) {
				Class<?> elementType = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
				JSONArray a = o.isNull(array.name()) ? new JSONArray() : o.getJSONArray(array.name());
				setField(f, item, parseJsonArray(elementType, a));
			}
		}

		if (item instanceof PostProcessJson)
			((PostProcessJson) item).postGetDataProcess();
		return item;
	}

	/**
	 * Elements of a String list are taken as text; any other class is parsed as an object.
	 */
	public static <T> List<T> parseJsonArray(Class<T> c, JSONArray a) throws JSONException {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < a.length(); i++) {
			if (c == String.class)
				list.add(c.cast(a.getString(i)));
			else
				list.add(parseJsonObject(c, a.getJSONObject(i)));
		}
		return list;
	}

	/**
	 * JSONObject.toString escapes "/" as "\/"; this turns such text back into plain URLs.
	 */
	public static String fixUrlSlashEscape(String s) {
		return s == null ? null : s.replace("\\/", "/");
	}

	/**
	 * Numbers may come as numeric strings, and booleans as true/false, "true"/"false" or 1/0. A
	 * String field keeps an object or array value as its JSON text.
	 */
	private static Object readValue(JSONObject o, String name, Class<?> type) throws JSONException {
		if (type == Integer.class)
			return o.getInt(name);
		if (type == Double.class)
			return o.getDouble(name);
		if (type == Boolean.class || type == boolean.class) {
			String value = o.getString(name);
			return "true".equalsIgnoreCase(value) || "1".equals(value);
		}
		return o.getString(name);
	}

	private static void setField(Field f, Object item, Object value) {
		try {
			f.setAccessible(true);
			f.set(item, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
