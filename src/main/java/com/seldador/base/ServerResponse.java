/*
 * Parses one JSON reply line into a result code and model objects built by reflection. The
 * constructor loads the class each key names, creates it through its no-argument constructor and
 * copies matching JSON fields into it. getObject and getList then read the stored map in whichever
 * shape the caller wants, whether the reply held one object or an array.
 */
package com.seldador.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One parsed server reply: {"code":"10000", "<Model>": {...} or [{...}, ...]}. Each key other than
 * "code" names a class of com.seldador.model, and its objects are filled by declared field name
 * (superclasses included). Keys that name no model class are skipped.
 */
public class ServerResponse {

	/**
	 * Starts empty, and optString also gives an empty string for a missing code, so getCode never
	 * returns null.
	 */
	private String code = "";

	/**
	 * Holds one model object, or an ArrayList of them for a JSON array, keyed by the model's class
	 * name.
	 */
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	public ServerResponse() {
	}

	public ServerResponse(String line) throws JSONException {
		// Invalid JSON throws JSONException here, before any model is stored.
		JSONObject json = new JSONObject(line);
		code = json.optString("code");
		Iterator keys = json.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Class type;
			try {
				type = Class.forName("com.seldador.model." + key);
			} catch (ClassNotFoundException e) {
				continue;
			}
			// A value that is neither an array nor an object, such as a string or number, is
			// dropped even when its key names a model class.
			Object value = json.get(key);
			if (value instanceof JSONArray) {
				JSONArray array = (JSONArray) value;
				ArrayList list = new ArrayList();
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws if an array element is not an object, which ends the
					// whole parse with a JSONException.
					list.add(fill(type, array.getJSONObject(i)));
				}
				values.put(key, list);
			} else if (value instanceof JSONObject) {
				values.put(key, fill(type, (JSONObject) value));
			}
		}
	}

	/**
	 * Creates the model with newInstance and walks from its class up to, but not including,
	 * Object, so inherited fields are filled too.
	 */
	private static Object fill(Class type, JSONObject json) {
		try {
			Object model = type.newInstance();
			for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					String name = field.getName();
					// Static fields, absent keys and JSON nulls keep whatever value the
					// constructor gave them.
					if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
						continue;
					}
					field.setAccessible(true);
					Class t = field.getType();
					// Only String, numeric and boolean fields are set, and fields of other types
					// are left alone. The JSON getters coerce, so "12" fills an int as 12 and 3.7
					// fills an int as 3.
					if (t == String.class) {
						field.set(model, json.getString(name));
					} else if (t == int.class || t == Integer.class) {
						field.set(model, json.getInt(name));
					} else if (t == long.class || t == Long.class) {
						field.set(model, json.getLong(name));
					} else if (t == float.class || t == Float.class) {
						field.set(model, (float) json.getDouble(name));
					} else if (t == double.class || t == Double.class) {
						field.set(model, json.getDouble(name));
					} else if (t == boolean.class || t == Boolean.class) {
						field.set(model, json.getBoolean(name));
					}
				}
			}
			return model;
		} catch (Exception e) {
			// Any reflection or conversion failure becomes an unchecked IllegalArgumentException
			// naming the model class, and it escapes the constructor.
			throw new IllegalArgumentException(type.getSimpleName() + ": " + e.getMessage(), e);
		}
	}

	public String getCode() {
		return code;
	}

	/** The single object under a model name; the first one when the reply holds a list. */
	public Object getObject(String key) {
		// A key the reply lacked gives null, and so does an empty array.
		Object value = values.get(key);
		if (value instanceof ArrayList) {
			ArrayList list = (ArrayList) value;
			return list.isEmpty() ? null : list.get(0);
		}
		return value;
	}

	/** The objects under a model name; empty when the reply holds none. */
	public ArrayList getList(String key) {
		// Never returns null: a stored list is returned as is, a single object is wrapped in a new
		// one-element list, and a missing key gives a new empty list.
		Object value = values.get(key);
		if (value instanceof ArrayList) {
			return (ArrayList) value;
		}
		ArrayList list = new ArrayList();
		if (value != null) {
			list.add(value);
		}
		return list;
	}
}
