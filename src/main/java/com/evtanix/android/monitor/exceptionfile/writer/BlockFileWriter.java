/*
 * Writer for block records: type 3, files under ROOT_PATH plus "/apm-block/", size limit 8 and
 * kept for two days.
 */
package com.evtanix.android.monitor.exceptionfile.writer;

import com.evtanix.android.monitor.config.IMonitorAppConfig;
import com.evtanix.android.monitor.exceptionfile.ExceptionFileConfig;

import org.jetbrains.annotations.NotNull;

public final class BlockFileWriter extends BaseFileWriter {

    public BlockFileWriter(@NotNull IMonitorAppConfig appConfig) {
        super(appConfig);
    }

    @Override
    public int getExceptionType() {
        return 3;
    }

    @NotNull
    @Override
    public String getExceptionDir() {
        return String.valueOf(ExceptionFileConfig.INSTANCE.getROOT_PATH() + "/apm-block/");
    }

    @Override
    public int getMaxFileSize() {
        return 8;
    }

    @Override
    public long getFileExpiresTime() {
        // 2*24*60*60*1000 = 172,800,000 ms, which fits in int range, so the int product does not
        // overflow before it is widened to long.
        return 2 * 24 * 60 * 60 * 1000;
    }

}
