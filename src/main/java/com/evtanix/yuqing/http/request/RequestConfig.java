/*
 * Holds per-request options such as request mode, response type, empty-value handling, timeouts,
 * threads, priority, media type and caching. Each static factory lazily builds one shared instance
 * for a request style under synchronized and returns that same object on every call. Because
 * instances are shared, factories that take arguments overwrite fields on the common object, so
 * every holder of that config sees the latest values.
 */
package com.evtanix.yuqing.http.request;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.schedule.mode.ThreadMode;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.MediaType;

import org.json.JSONObject;

public class RequestConfig {
    private static RequestConfig jsonConfig;
    private static RequestConfig stringConfig;
    private static RequestConfig defaultConfig;
    private static RequestConfig silentConfig;
    private static RequestConfig formConfig;
    private static RequestConfig multipartConfig;
    private static RequestConfig customConfig;
    /**
     * The field default is 1. The JSON and form factories set 2, which RequestParams compares
     * against.
     */
    public int requestMode = 1;
    public Class<?> responseType;
    public boolean verbose;
    public boolean keepEmptyValues;
    /**
     * Set by getCustomConfig, which copies the three timeouts only when this is true. When it is
     * false the earlier values remain, and those are 15 by default.
     */
    public boolean customTimeouts;
    public long connectTimeout = 15L;
    public long readTimeout = 15L;
    public long writeTimeout = 15L;
    public ThreadMode subscribeThread;
    public @Nullable
    ExecutorService executor;
    public ThreadMode observeThread = ThreadMode.MAIN_THREAD;
    /**
     * Stays -1 unless a factory sets it: JSON sets 6, form 4, multipart 3, and the others 1.
     */
    public int priority = -1;
    public MediaType mediaType;
    public boolean shouldCache;
    public Map<String, Object> cachedParams;

    /**
     * The instance is built once. Later calls only update shouldCache; turning caching off also
     * discards cachedParams, while turning it on keeps whatever cachedParams already holds.
     */
    public static synchronized RequestConfig obtainJsonConfig(boolean shouldCache) {
        if (jsonConfig == null) {
            jsonConfig = new RequestConfig();
            jsonConfig.requestMode = 2;
            jsonConfig.responseType = JSONObject.class;
            jsonConfig.keepEmptyValues = false;
            jsonConfig.subscribeThread = ThreadMode.IO;
            jsonConfig.executor = null;
            jsonConfig.observeThread = ThreadMode.MAIN_THREAD;
            jsonConfig.mediaType = MediaType.parse("application/json");
            jsonConfig.priority = 6;
        }
        if (jsonConfig != null) {
            jsonConfig.shouldCache = shouldCache;
        }
        if (!shouldCache) {
            jsonConfig.cachedParams = null;
        }
        return jsonConfig;
    }

    public static synchronized RequestConfig getStringConfig() {
        if (stringConfig == null) {
            stringConfig = new RequestConfig();
            stringConfig.requestMode = 1;
            stringConfig.responseType = String.class;
            stringConfig.keepEmptyValues = false;
            stringConfig.subscribeThread = ThreadMode.IO;
            stringConfig.executor = null;
            stringConfig.observeThread = ThreadMode.MAIN_THREAD;
            stringConfig.priority = 1;
        }
        return stringConfig;
    }

    /**
     * Also serves as RequestParams' fallback when it is given a null config.
     */
    public static synchronized RequestConfig getDefaultConfig() {
        if (defaultConfig == null) {
            defaultConfig = new RequestConfig();
            defaultConfig.requestMode = 1;
            defaultConfig.responseType = JSONObject.class;
            defaultConfig.keepEmptyValues = false;
            defaultConfig.subscribeThread = ThreadMode.IO;
            defaultConfig.executor = null;
            defaultConfig.observeThread = ThreadMode.MAIN_THREAD;
            defaultConfig.priority = 1;
            defaultConfig.shouldCache = false;
            defaultConfig.cachedParams = null;
        }
        return defaultConfig;
    }

    /**
     * Matches the default config except that shouldCache is true. cachedParams keeps the field
     * default.
     */
    public static synchronized RequestConfig getSilentConfig() {
        if (silentConfig == null) {
            silentConfig = new RequestConfig();
            silentConfig.requestMode = 1;
            silentConfig.responseType = JSONObject.class;
            silentConfig.keepEmptyValues = false;
            silentConfig.subscribeThread = ThreadMode.IO;
            silentConfig.executor = null;
            silentConfig.observeThread = ThreadMode.MAIN_THREAD;
            silentConfig.priority = 1;
            silentConfig.shouldCache = true;
        }
        return silentConfig;
    }

    /**
     * Keeps empty values, so untagged requests seen by RequestParamsInterceptor forward key= pairs
     * with empty text.
     */
    public static synchronized RequestConfig getFormConfig() {
        if (formConfig == null) {
            formConfig = new RequestConfig();
            formConfig.requestMode = 2;
            formConfig.responseType = String.class;
            formConfig.verbose = false;
            formConfig.keepEmptyValues = true;
            formConfig.subscribeThread = ThreadMode.IO;
            formConfig.executor = null;
            formConfig.observeThread = ThreadMode.MAIN_THREAD;
            formConfig.priority = 4;
        }
        return formConfig;
    }

    /**
     * RequestParamsInterceptor passes MultipartBody requests straight through, so it never reads
     * this config for them.
     */
    public static synchronized RequestConfig getMultipartConfig() {
        if (multipartConfig == null) {
            multipartConfig = new RequestConfig();
            multipartConfig.requestMode = 1;
            multipartConfig.responseType = JSONObject.class;
            multipartConfig.keepEmptyValues = false;
            multipartConfig.subscribeThread = ThreadMode.IO;
            multipartConfig.executor = null;
            multipartConfig.observeThread = ThreadMode.MAIN_THREAD;
            multipartConfig.priority = 3;
            multipartConfig.mediaType = MediaType.parse("multipart/form-data");
        }
        return multipartConfig;
    }

    /**
     * One instance is shared by all callers. Each call sets customTimeouts, and the timeouts are
     * overwritten only when it is true. For example, (true, 5, 10, 10) followed by (false, 30, 30,
     * 30) leaves 5, 10 and 10 in place while customTimeouts reads false.
     */
    public static synchronized RequestConfig getCustomConfig(boolean customTimeouts, long connectTimeout,
                                                              long readTimeout, long writeTimeout) {
        if (customConfig == null) {
            customConfig = new RequestConfig();
            customConfig.requestMode = 1;
            customConfig.responseType = JSONObject.class;
            customConfig.keepEmptyValues = false;
            customConfig.subscribeThread = ThreadMode.IO;
            customConfig.executor = null;
            customConfig.observeThread = ThreadMode.MAIN_THREAD;
            customConfig.priority = 1;
            customConfig.shouldCache = false;
            customConfig.cachedParams = null;
        }
        customConfig.customTimeouts = customTimeouts;
        if (customTimeouts) {
            customConfig.writeTimeout = writeTimeout;
            customConfig.readTimeout = readTimeout;
            customConfig.connectTimeout = connectTimeout;
        }
        return customConfig;
    }
}
