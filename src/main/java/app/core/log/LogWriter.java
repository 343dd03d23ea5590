package app.core.log;

import app.log.HxLog;

import java.util.Map;

/**
 * Local debug record of what the SDK stores, written to the SDK log while tracking debug is on.
 */
public final class LogWriter {
    public static final LogWriter INSTANCE = new LogWriter();
    private volatile boolean enabled;

    private LogWriter() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void write(String record) {
        if (enabled) {
            HxLog.logDebug(record);
        }
    }

    public void write(String oid, String label, String params) {
        write(label + " " + oid + " " + params);
    }
}
