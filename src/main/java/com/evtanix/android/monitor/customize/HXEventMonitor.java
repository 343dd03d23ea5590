/*
 * Singleton entry point for custom events. init builds the error monitor that feeds an
 * ErrorAggregator backed by the file upload service, and onEvent forwards to it. destroy and
 * getEventFactory delegate to HXDataMonitorFactoryManager by module name. The error path depends
 * on init having run, while the factory calls do not.
 */
package com.evtanix.android.monitor.customize;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.customize.aggregate.ErrorAggregator;
import com.evtanix.android.monitor.customize.monitor.data.factory.HXDataMonitorFactoryManager;
import com.evtanix.android.monitor.customize.monitor.data.factory.IDataMonitorFactory;
import com.evtanix.android.monitor.customize.monitor.error.ErrorMonitorImp;
import com.evtanix.android.monitor.customize.monitor.error.IErrorMonitor;
import com.evtanix.android.monitor.uploads.UploadServiceManager;

import java.util.Map;

public final class HXEventMonitor implements IEventMonitor {

    public static final HXEventMonitor INSTANCE = new HXEventMonitor();
    /**
     * Stays null until init is called; a further init call replaces it with a new instance.
     */
    private static IErrorMonitor monitorImp = null;

    private HXEventMonitor() {
    }

    /**
     * 启动生效
     */
    public final void init() {
        monitorImp = new ErrorMonitorImp(new ErrorAggregator(UploadServiceManager.INSTANCE.getFileUploadService()));
    }

    @Override
    public void destroy(@NonNull String module) {
        HXDataMonitorFactoryManager.INSTANCE.destroy(module);
    }

    @Override
    @Nullable
    public IDataMonitorFactory getEventFactory(@NonNull String module) {
        return HXDataMonitorFactoryManager.INSTANCE.getEventMonitorFactory(module);
    }

    @Override
    public void onEvent(@NonNull String module, @NonNull String event, @Nullable Map<String, ? extends Object> trace) {
        // Events that arrive before init are dropped without logging.
        if (monitorImp != null) {
            monitorImp.onEvent(module, event, trace);
        }
    }

}
