/*
 * Checked exception carrying only a message; no cause is kept.
 */
package com.evtanix.android.monitor.utils.request.exception;

public class NetErrorException extends Exception {
    public NetErrorException(String message) {
        super(message);
    }
}
