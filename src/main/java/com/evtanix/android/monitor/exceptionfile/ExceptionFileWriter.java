/*
 * Singleton whose state is static, so init() must run before anything is saved, because
 * saveBlockInfo() drops input while the stored config is null. The BlockFileWriter is built on the
 * first save and then reused. saveBlockInfo is synchronized, so calls through it cannot build two
 * writers or run their saves at the same time.
 */
package com.evtanix.android.monitor.exceptionfile;

import android.app.Application;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.exceptionfile.writer.BlockFileWriter;
import com.evtanix.android.monitor.exceptionfile.writer.IFileWriter;

/**
 * Writes exception files (block stacks) under the app's files directory, where the senders pick
 * them up. init() sets the shared ExceptionFileConfig.
 */
public final class ExceptionFileWriter {
    public static final ExceptionFileWriter INSTANCE = new ExceptionFileWriter();

    private static IMonitorAppConfig appConfig;
    private static IFileWriter blockFileWriter;

    private ExceptionFileWriter() {
    }

    public void init(Application application, final IMonitorAppConfig config, String appId) {
        appConfig = config;
        ExceptionFileConfig.INSTANCE.setROOT_PATH(application.getFilesDir().getAbsolutePath());
        ExceptionFileConfig.INSTANCE.setAPP_ID(appId);
        // A method reference, so the user id is read from the config each time it is used, not
        // fixed once at init.
        ExceptionFileConfig.INSTANCE.setGET_USER(config::getUserId);
    }

    /**
     * Dropped before init().
     */
    public synchronized void saveBlockInfo(String info) {
        if (appConfig == null || info == null) {
            return;
        }
        if (blockFileWriter == null) {
            blockFileWriter = new BlockFileWriter(appConfig);
        }
        blockFileWriter.save(info);
    }
}
