/*
 * Supplies one shared OkHttp client with a 15-second connect timeout and 20-second read and write
 * timeouts. The client is built lazily, through a holder class, on the first call to
 * getHttpClient. If the monitor logger is enabled at that moment, requests and responses, bodies
 * included, are logged through it.
 */
package com.evtanix.android.monitor.utils.request;

import com.evtanix.android.monitor.utils.HXMonitorLogger;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.text.StringEscapeUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * HXOkHttp
 */
public final class OkHttpUtils {

    private static final String TAG = "Monitor.OkHttp";

    public static final int CONNECT_TIME_OUT = 15 * 1000;

    public static final int READ_TIME_OUT = 20 * 1000;

    public static final int WRITE_TIME_OUT = 20 * 1000;

    private static final class SingletonHolder {

        /**
         * The JVM initializes this field only when SingletonHolder is first touched, so the client
         * is built once, thread-safely, on the first getHttpClient call.
         */
        public static final OkHttpClient INSTANCE = createClient();

        private static OkHttpClient createClient() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            OkHttpClient.Builder handler = builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIME_OUT, TimeUnit.MILLISECONDS);
            // This is checked only once, when the client is built. Changing the logger setting
            // later neither adds logging to nor removes it from the existing client.
            if (HXMonitorLogger.isLogEnable()) {
                setPrintLog(handler);
            }

            return handler.build();
        }

        private static void setPrintLog(OkHttpClient.Builder builder) {
            HttpLoggingInterceptor interceptor =
                    new HttpLoggingInterceptor(s -> {
                        try {
                            // unescapeJava turns Java escape sequences in a logged line, such as
                            // Unicode escapes, back into characters. A malformed escape throws
                            // IllegalArgumentException, which is logged here rather than thrown
                            // out of the interceptor.
                            HXMonitorLogger.d(TAG, StringEscapeUtils.unescapeJava(s));
                        } catch (IllegalArgumentException e) {
                            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
                        }
                    });
            // BODY logs headers plus full request and response bodies.
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            builder.addInterceptor(interceptor);
        }
    }

    public static OkHttpClient getHttpClient() {
        return SingletonHolder.INSTANCE;
    }

    private OkHttpUtils() {
    }
}
