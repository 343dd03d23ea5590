/*
 * Same start-once pattern as the business-log manager, but for a separate trace-log
 * ElkLoggerService with its own cache directory and a fixed app-info config of log type STATS.
 * pushTraceLog queues messages built from an event, an id and content, and drops them until start
 * has run.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.MainApplication;
import com.zenvivo.android.b2c.tools.loggerupload.ElkLoggerService;
import com.zenvivo.android.b2c.tools.loggerupload.configs.ElkServiceConfig;
import com.zenvivo.android.b2c.tools.loggerupload.configs.TraceAppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.logmessage.TraceLogMessage;

public class ElkTraceLogUploadManager {
    public static final String RELEASE_SERVER_URL = MainApplication.isRelease() ?
            "https://apm.example/trace" : "http://test-apm.example/trace";
    private static ElkLoggerService elkTraceLoggerService;

    public static void start(Context context) {
        startTraceElk(context);
    }

    private static void startTraceElk(Context context) {
        if (elkTraceLoggerService == null) {
            ElkServiceConfig config = new ElkServiceConfig();
            config.setAppId("<ELK_TRACE_APP_ID>");
            // A separate directory keeps trace logs apart from the business logs under
            // "/logs/yuqing".
            config.setCacheDir(context.getFilesDir().getAbsolutePath() + "/logs/trace");

            // The server is chosen the same way as for business logs: a "yuqing.server" base with
            // "/trace" appended, or the build-type default.
            config.setServerUrl(System.getProperty("yuqing.server") != null ? System.getProperty("yuqing.server") + "/trace" : RELEASE_SERVER_URL);
            config.setReTryCount(1);
            config.setReTryDelay(3 * 1000);
            config.setUploadScheduleTime(1 * 60 * 1000);
            config.setLogCacheMaxSize(50); //上传的最大缓存日志量
            config.setZipMixCount(20);  //最小压缩文件数量。
            config.setLogCacheMaxFileSize(50); //最大日志文件大小

            // The app info here is a fixed TraceAppInfoConfig with an app id and STATS type, not
            // per-call device fields.
            TraceAppInfoConfig traceAppInfoConfig = new TraceAppInfoConfig();
            traceAppInfoConfig.setAppId("<TRACE_APP_ID>");
            traceAppInfoConfig.setLogType("STATS");
            ElkLoggerService.Builder builder = new ElkLoggerService.Builder();
            builder.setElkServiceConfig(config);
            builder.setAppInfoConfig(traceAppInfoConfig);
            elkTraceLoggerService = builder.build();

            elkTraceLoggerService.start();
            startUploadCacheLog();
        }
    }

    private static void startUploadCacheLog() {
        if (elkTraceLoggerService != null) {
            // Cached trace logs begin uploading 5,000 ms after start.
            elkTraceLoggerService.startUploadCached(5 * 1000);
        }
    }

    /**
     * Calls before start are dropped because the service is still null.
     */
    public static void pushTraceLog(String event, String id, String content) {
        if (elkTraceLoggerService != null) {
            elkTraceLoggerService.push(TraceLogMessage.build(event, id, content));
        }
    }

}
