// Stand-in for React Native's Arguments: creates the Java-collection-backed maps and arrays, and converts plain Java
// maps and lists (as JS values arrive) into them.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> map) {
        WritableNativeMap result = new WritableNativeMap();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = fromJava(entry.getValue());
            String key = entry.getKey();
            // Any value that is not null, a Boolean, a Number, a map or a list is stored as its
            // toString() text, here and in makeNativeArray. React Native's Arguments throws
            // IllegalArgumentException for types it cannot convert.
            if (value == null) result.putNull(key);
            else if (value instanceof Boolean) result.putBoolean(key, (Boolean) value);
            else if (value instanceof Number) result.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof ReadableMap) result.putMap(key, (ReadableMap) value);
            else if (value instanceof ReadableArray) result.putArray(key, (ReadableArray) value);
            else result.putString(key, value.toString());
        }
        return result;
    }

    public static WritableNativeArray makeNativeArray(List<?> list) {
        WritableNativeArray result = new WritableNativeArray();
        for (Object item : list) {
            Object value = fromJava(item);
            if (value == null) result.pushNull();
            else if (value instanceof Boolean) result.pushBoolean((Boolean) value);
            else if (value instanceof Number) result.pushDouble(((Number) value).doubleValue());
            else if (value instanceof ReadableMap) result.pushMap((ReadableMap) value);
            else if (value instanceof ReadableArray) result.pushArray((ReadableArray) value);
            else result.pushString(value.toString());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        if (value instanceof Map) return makeNativeMap((Map<String, Object>) value);
        if (value instanceof List) return makeNativeArray((List<?>) value);
        return value;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) return ((ReadableMap) value).toHashMap();
        if (value instanceof ReadableArray) return ((ReadableArray) value).toArrayList();
        return value;
    }
}
