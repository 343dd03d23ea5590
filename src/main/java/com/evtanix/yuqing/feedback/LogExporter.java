package com.evtanix.yuqing.feedback;

import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ZipUtils;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.logging.LogApplication;

/**
 * Packs the app's log directory for a feedback report (the "log" entry of the mine page): the
 * buffered lines are flushed, then the directory is zipped, off the main thread, into the output
 * path (KeyboardUtils.getOutputPath). Sending the zip on is mail.MailSender's part.
 */
public final class LogExporter {

    private static final LogExporter INSTANCE = new LogExporter();

    private LogExporter() {
    }

    public static LogExporter getInstance() {
        return INSTANCE;
    }

    /**
     * @param source  where the export was asked for, written to the log
     * @param logDir  the directory to pack
     * @param zipName the zip's file name, e.g. "log.zip"
     */
    public void uploadLog(final String source, final String logDir, final String zipName) {
        RouterLogger.getInstance().info("LogExporter", "export logs from " + source);
        new Thread(() -> {
            RouterLogger.getInstance().getLogSaver().flush();
            ZipUtils.zipLogFiles(logDir, KeyboardUtils.getOutputPath(LogApplication.getAppContext()), zipName);
        }, "LogExporter").start();
    }
}
