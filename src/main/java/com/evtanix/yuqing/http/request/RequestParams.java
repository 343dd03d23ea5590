/*
 * Collects request parameters as strings in a map sorted by natural String key order, so entries()
 * yields keys alphabetically. A repeated key keeps only the last value stored. Both put methods
 * ignore null or empty keys and differ only in whether empty values are kept. A null config falls
 * back to the default config.
 */
package com.evtanix.yuqing.http.request;

import android.text.TextUtils;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 请求参数信息。
 */
public class RequestParams {

    private static final Comparator<String> KEY_COMPARATOR = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    };

    private final Map<String, String> params;
    private final RequestConfig config;

    public RequestParams(final RequestConfig config) {
        this.config = config == null ? RequestConfig.getDefaultConfig() : config;
        this.params = new TreeMap<>(KEY_COMPARATOR);
    }

    public Set<Map.Entry<String, String>> entries() {
        return params.entrySet();
    }

    public void checkGet() {
        if (config.requestMode == 2) {
        }
    }

    public void checkPost() {
        if (config.requestMode == 2) {
        }
    }

    /**
     * 添加参数，空值记为空串。
     */
    public void putParam(final String key, final Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A null value is stored as empty text, so the key still goes out as key=.
        final String valueString = value == null ? "" : value.toString();
        params.put(key, valueString);
    }

    /**
     * 添加参数，忽略空值。
     */
    public void putNonEmpty(final String key, final Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        final String valueString = value.toString();
        // A value whose toString() is empty is dropped, and any entry already stored for that key
        // is left as it was.
        if (!TextUtils.isEmpty(valueString)) {
            params.put(key, valueString);
        }
    }

    public void checkLogs() {
        if (config.requestMode == 2) {
        }
    }
}
