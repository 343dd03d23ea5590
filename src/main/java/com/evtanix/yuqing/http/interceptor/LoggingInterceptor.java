/*
 * OkHttp interceptor that logs each request's method and URL before sending it, then logs either
 * the response code with a timing value or the kind of failure. Unknown-host and socket-timeout
 * errors are rethrown wrapped in IOException, and other exceptions propagate unchanged.
 */
package com.evtanix.yuqing.http.interceptor;

import com.evtanix.yuqing.common.LogFormatter;
import com.evtanix.yuqing.log.RouterLogger;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor implements Interceptor {
    public static final String TAG = HttpLoggingInterceptor.class.getSimpleName();
    @Override
    public Response intercept(Chain chain) throws IOException {
        long t1 = System.currentTimeMillis();
        Request request = chain.request();
        String url = request.url().toString();
        String method = request.method();
        RouterLogger.getInstance().saveLog(LogFormatter.formatLogEntryAt(t1, method, url));
        String errorInfo = "";
        Response response;
        String logString;
        try {
            // The inner handlers only fill errorInfo and rethrow. The outer catch writes whatever
            // was recorded, so a failure gives one log entry before propagating; for a Throwable
            // that is not an Exception, errorInfo is still empty.
            try {
                response = chain.proceed(request);
                long t2 = System.currentTimeMillis();
                double consumeTime = (t2 - t1) / 1e6;
                logString = LogFormatter.formatTimedEntry(t1, response.code(), url, consumeTime);
            } catch (UnknownHostException e) {
                errorInfo = LogFormatter.formatLogEntry(TAG, "UnknownHostException exception: " + e);
                throw new IOException(e);
            } catch (SocketTimeoutException e) {
                errorInfo = LogFormatter.formatLogEntry(TAG, "Socket timeout: " + e);
                throw new IOException(e);
            } catch (Exception e) {
                errorInfo = LogFormatter.formatLogEntry(TAG, "Other exception: " + e);
                throw e;
            }
        } catch (Throwable e) {
            RouterLogger.getInstance().saveLog(errorInfo);
            throw e;
        }
        // Reached only on success, because every catch path rethrows.
        RouterLogger.getInstance().saveLog(logString);
        return response;
    }
}
