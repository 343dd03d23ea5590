/*
 * Parses an OkHttp response body into an object of a given reflective type using one shared Gson
 * instance. It rejects a body that has extra content after the first JSON value.
 */
package com.evtanix.android.monitor.utils.request.convert;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * 数据转换
 */
public final class GsonBeanConverter {

    private static Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    public static <T> T convert(ResponseBody value, Type type) throws IOException {
        try {
            // This is an unchecked cast: the adapter matches T only if the caller passes a Type
            // that corresponds to T.
            TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(type));
            // string() reads the whole body into memory. The finally block closes the body even
            // when reading or parsing throws.
            String body = value.string();
            return GsonBeanConverter.getResult(body, adapter);
        } finally {
            value.close();
        }
    }

    private static <T> T getResult(String body,
                                   TypeAdapter<T> adapter) throws IOException {
        try (StringReader reader = new StringReader(body);
             JsonReader jsonReader = gson.newJsonReader(reader)) {
            T result = adapter.read(jsonReader);
            // Without this check, a body holding two JSON objects one after another would parse as
            // the first object and the rest would be silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        }
    }

    private GsonBeanConverter() {
    }
}
