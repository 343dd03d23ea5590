/*
 * Runs one process-wide ElkLoggerService for business logs. start builds and starts the service
 * once, then begins uploading cached logs after a delay; pushBusinessLog queues DEBUG-level
 * messages. Logs are cached under the app's files directory. They are uploaded to the server
 * chosen by build type unless the "yuqing.server" system property overrides it. Device and app
 * fields come from the anonymous config, whose methods compute their values each time the service
 * calls them.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.os.Build;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.ums.common.CommonUtil;
import c.k.a.a.b.a.config.AppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.ElkLoggerService;
import com.zenvivo.android.b2c.tools.loggerupload.configs.ElkServiceConfig;
import com.zenvivo.android.b2c.tools.loggerupload.configs.TextAppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.logmessage.BusinessLogMessage;

//日志上传
public class ElkLogUploadManager {
    /**
     * Chosen once at class load from MainApplication.isRelease().
     */
    public static final String RELEASE_SERVER_URL = MainApplication.isRelease() ?
            "https://apm.example/trace" : "http://test-apm.example/trace";
    private static ElkLoggerService elkLoggerService;
    /**
     * Client IP, session, server IP, ISP and device ID are sent as empty strings; network type,
     * app version, manufacturer, OS version and user ID are looked up on every call.
     */
    private static AppInfoConfig appConfig = new TextAppInfoConfig() {

        @Override
        public String getClientIp() {
            return "";
        }

        @Override
        public String getSessionId() {
            return "";
        }

        @Override
        public String getServerIp() {
            return "";
        }

        @Override
        public String getIsp() {
            return "";
        }

        @Override
        public String getNet() {
            return CommonUtil.getNetworkType(MainApplication.getApplication());
        }

        @Override
        public String getAppVersion() {
            return CommonUtils.getAppVersionName(MainApplication.getApplication());
        }

        @Override
        public String getPhoneName() {
            return Build.MANUFACTURER;
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public String getOsVersion() {
            return SystemUtil.getSystemVersion();
        }

        @Override
        public String getUserId() {
            // Read from the "yq_sp_info" preferences on every call, so a change made after start
            // is picked up.
            return SpUtils.getStringSPValue("yq_sp_info", "user_id");
        }

        @Override
        public String getPlatform() {
            return "android";
        }
    };


    public static void start(Context context) {
        startBusinessElk(context);
    }

    private static void startBusinessElk(Context context) {
        // Only the first call builds the service; later calls do nothing, even with a different
        // Context.
        if (elkLoggerService == null) {
            ElkServiceConfig config = new ElkServiceConfig();
            config.setAppId("<ELK_BUSINESS_APP_ID>");
            config.setCacheDir(context.getFilesDir().getAbsolutePath() + "/logs/yuqing");

            // When the system property is set, its value is used as the base and "/trace" is
            // appended.
            config.setServerUrl(System.getProperty("yuqing.server") != null ? System.getProperty("yuqing.server") + "/trace" : RELEASE_SERVER_URL);
            config.setReTryCount(1);
            // The retry delay is 3,000 ms, and the upload schedule of 1 * 60 * 1000 ms is one
            // minute.
            config.setReTryDelay(3 * 1000);
            config.setUploadScheduleTime(1 * 60 * 1000);
            config.setLogCacheMaxSize(50); //上传的最大缓存日志量
            config.setZipMixCount(20);  //最小压缩文件数量。
            config.setLogCacheMaxFileSize(50); //最大日志文件大小
            ElkLoggerService.Builder builder = new ElkLoggerService.Builder();
            builder.setElkServiceConfig(config);
            builder.setAppInfoConfig(appConfig);
            elkLoggerService = builder.build();

            elkLoggerService.start();
            // Cached logs begin uploading 5,000 ms after the service starts.
            startUploadCacheLog();
        }
    }

    private static void startUploadCacheLog() {
        if (elkLoggerService != null) {
            elkLoggerService.startUploadCached(5 * 1000);
        }
    }

    /**
     * Messages pushed before start are dropped because the service is still null.
     */
    public static void pushBusinessLog(String event, String content) {
        if (elkLoggerService != null) {
            elkLoggerService.push(BusinessLogMessage.build("DEBUG", event, "", content));
        }
    }

}
