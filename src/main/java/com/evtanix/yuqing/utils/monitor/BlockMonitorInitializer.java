/*
 * Wires app callbacks into the block monitor plugin after the monitor has started;
 * MonitorInitializer.initPlugins calls initBlockMonitor when the "block" switch is on.
 */
package com.evtanix.yuqing.utils.monitor;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.block.HXBlockMonitorPlugin;
import com.evtanix.yuqing.log.LogApi;
import com.evtanix.yuqing.log.RouterLogger;

public final class BlockMonitorInitializer {
    public static final BlockMonitorInitializer INSTANCE;

    static {
        BlockMonitorInitializer blockMonitorInitializer = new BlockMonitorInitializer();
        INSTANCE = blockMonitorInitializer;
    }

    private BlockMonitorInitializer() {
    }

    public final void initBlockMonitor() {
        HXBlockMonitorPlugin blockPlugin;
        LogApi logger;
        String tag;
        String message;
        // The plugin is only found if setupMonitor added it to the builder, which it does under
        // the same "block" switch. With no monitor or no plugin, only a debug line is logged.
        HXMonitor monitor = HXMonitor.Companion.with();
        if (monitor == null) {
            blockPlugin = null;
        } else {
            blockPlugin = monitor.getPluginByClass(HXBlockMonitorPlugin.class);
        }
        if (blockPlugin == null) {
            logger = RouterLogger.getInstance();
            tag = "HXBlockMonitor";
            message = "init->isBlockMonitor->blockMonitor == null";
        } else {
            // Stack recording is turned off, and each caught block goes to BlockCallbackLogger.
            blockPlugin.setStackRecordController(new BlockStackRecordController());
            blockPlugin.setOnBlockCallback(new BlockCallbackLogger());
            return;
        }
        logger.debug(tag, message);
    }
}
