/*
 * Checked exception carrying only a message; no cause is kept.
 */
package com.evtanix.android.monitor.utils.request.exception;

public class ServerErrorException extends Exception {
    public ServerErrorException(String message) {
        super(message);
    }
}
