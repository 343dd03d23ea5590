/*
 * Builds an object of a given class from a React Native ReadableMap by reflection. Each declared
 * field whose name is a key in the map is set from that entry, which is read with the getter for
 * the field's boxed type. Field arrays are cached per class, and any reflection failure is logged
 * and returned as null.
 */
package com.evtanix.yuqing.reactnative.map;

import android.util.Log;

import com.facebook.react.bridge.ReadableMap;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class ConvertUtils {
	private final static String TAG = ConvertUtils.class.getCanonicalName();
	private final static Map<Class, Field[]> FILED_MAP = new HashMap<>();

	public static <T> T convert(ReadableMap map, Class<T> tClass) {
		if (map == null) {
			return null;
		}
		// Only the class's own declared fields are cached and filled; inherited fields are never
		// set.
		if (!FILED_MAP.containsKey(tClass)) {
			FILED_MAP.put(tClass, tClass.getDeclaredFields());
		}
		try {
			T t = tClass.newInstance();
			Field[] fields = FILED_MAP.get(tClass);
			for (Field field : fields) {
				if (map.hasKey(field.getName())) {
					field.setAccessible(true);
					field.set(t, getValue(map, field));
				}
			}
			return t;
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	private static Object getValue(ReadableMap map, Field field) {
		// Only exact Integer, Double, String and Boolean field types are read; any other type
		// yields null.
		if (field.getType().equals(Integer.class)) {
			return map.getInt(field.getName());
		} else if (field.getType().equals(Double.class)) {
			return map.getDouble(field.getName());
		} else if (field.getType().equals(String.class)) {
			return map.getString(field.getName());
		} else if (field.getType().equals(Boolean.class)) {
			return map.getBoolean(field.getName());
		}
		return null;
	}
}
