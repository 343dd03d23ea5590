/*
 * Process-wide proxy that forwards business logs to whichever IElkService was set last, and
 * quietly drops logs while none is set.
 */
package com.evtanix.android.monitor.elk;

import org.json.JSONObject;

/**
 * ELK 服务代理
 */
public final class ElkServiceInst implements IElkService {
    public static final ElkServiceInst INSTANCE = new ElkServiceInst();

    /**
     * Volatile so a service set on one thread is seen by the others.
     */
    private static volatile IElkService service;

    private ElkServiceInst() {
    }

    public void pushBusinessLog(String logType, String bt, String message) {
        // Copying to a local keeps the null check and the call on the same instance even if
        // setElkService runs at the same time.
        IElkService elkService = service;
        if (elkService != null) {
            elkService.pushBusinessLog(logType, bt, message);
        }

    }


    @Override
    public void pushBusinessLog(String logType, String bt, String message, JSONObject extraData) {
        IElkService elkService = service;
        if (elkService != null) {
            elkService.pushBusinessLog(logType, bt, message, extraData);
        }

    }

    /**
     * Passing null switches forwarding off again.
     */
    public final void setElkService(IElkService service) {
        ElkServiceInst.service = service;
    }

}
