/*
 * Builds the upload service for an UploadConfig, choosing by its type. The file-cache service
 * sends to the error upload URL and the memory-mapped service sends to the metric upload URL. Both
 * paths wrap the settings in an app-info object and an IUploadClientConfig from
 * createUploadClientConfig before constructing the service. The factory holds no state and is
 * reached through the INSTANCE singleton.
 */
package com.evtanix.android.monitor.uploads.factory;

import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.HXMonitorUrlManager;
import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.strategy.config.HXUploadEncryptConfig;
import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.client.IUploadClientConfig;
import com.evtanix.android.monitor.uploads.config.UploadConfig;
import com.evtanix.android.monitor.uploads.service.FileUploadService;
import com.evtanix.android.monitor.uploads.service.MappedUploadService;

public final class UploadServiceFactory {

    public static final UploadServiceFactory INSTANCE = new UploadServiceFactory();

    private UploadServiceFactory() {
    }

    /**
     * 创建文件转存映射的方式
     */
    private IUploadService<LogMessage> createFileUploadService(final UploadConfig config, final IMonitorAppConfig appConfig) {
        final MonitorFileAppInfoConfig fileAppInfoConfig = new MonitorFileAppInfoConfig(appConfig);
        HXMonitorUrlManager instance = HXMonitorUrlManager.getInstance();
        String url = instance.getErrorUploadUrl();
        // The URL is fetched once and captured here, so later changes in HXMonitorUrlManager do
        // not reach this client config.
        IUploadClientConfig clientConfig = createUploadClientConfig(config, appConfig, url);
        return new FileUploadService(config, fileAppInfoConfig, clientConfig);
    }

    private IUploadClientConfig createUploadClientConfig(final UploadConfig config, final IMonitorAppConfig appConfig, String url) {
        // Apart from the captured url, each getter reads its source on every call. Key values come
        // from the HXUploadEncryptConfig singleton, and user info and app id come from the
        // UploadConfig, so setUserInfo or setAppId called after creation still take effect.
        return new IUploadClientConfig() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getPublicKey() {
                HXUploadEncryptConfig instance = HXUploadEncryptConfig.getInstance();
                return instance.getPubicKey();
            }

            @Override
            public String getKeyId() {
                HXUploadEncryptConfig instance = HXUploadEncryptConfig.getInstance();
                return instance.getPubicKeyId();
            }

            @Override
            public String getUuid() {
                // When appConfig is null or has no device code, an empty string is returned, so
                // this getter never returns null.
                if (appConfig != null) {
                    String uuid = appConfig.getDeviceCode();
                    if (uuid != null) {
                        return uuid;
                    }

                }
                return "";
            }

            @Override
            public String getBaseMd5() {
                return config.getUserInfo();
            }

            @Override
            public String getAppId() {
                return config.getAppId();
            }
        };
    }

    /**
     * 创建内存映射的方式
     */
    private IUploadService<LogMessage> createMappedUploadService(final UploadConfig config, final IMonitorAppConfig userConfig) {
        final MonitorMappedAppInfoConfig mappedAppInfoConfig = new MonitorMappedAppInfoConfig(config);
        HXMonitorUrlManager instance = HXMonitorUrlManager.getInstance();
        String url = instance.getMetricUploadUrl();
        IUploadClientConfig clientConfig = createUploadClientConfig(config, userConfig, url);
        return new MappedUploadService(config, mappedAppInfoConfig, clientConfig);
    }

    public IUploadService<LogMessage> createUploadService(UploadConfig config, IMonitorAppConfig userConfig) {
        switch (config.getType()) {
            case UploadConfig.TYPE_FILE:
                return createFileUploadService(config, userConfig);
            case UploadConfig.TYPE_MAPPED:
                return createMappedUploadService(config, userConfig);
            // Any type other than 1 or 2, for example 3, yields null, so callers must handle a
            // missing service.
            default:
                return null;
        }
    }
}
