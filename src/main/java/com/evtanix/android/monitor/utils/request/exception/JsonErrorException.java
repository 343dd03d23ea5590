/*
 * Checked exception carrying only a message; no cause is kept.
 */
package com.evtanix.android.monitor.utils.request.exception;

public class JsonErrorException extends Exception {
    public JsonErrorException(String message) {
        super(message);
    }
}
