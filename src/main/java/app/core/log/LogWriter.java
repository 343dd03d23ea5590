package app.core.log;

import android.os.Handler;
import android.os.Looper;

import app.log.HxLog;

import com.evtanix.yuqing.zues.widget.burywindow.BuryPointMgr;

/**
 * Local debug record of what the SDK stores: each event goes to the debug event window (which
 * keeps it while shown) and, while tracking debug is on, to the SDK log.
 */
public final class LogWriter {
    public static final LogWriter INSTANCE = new LogWriter();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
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
        String item = "id=" + oid + ";action=" + label + ";logmap=" + params;
        mainHandler.post(() -> BuryPointMgr.getInstance().addItemData(0, item));
        write(item);
    }
}
