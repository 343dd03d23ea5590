/*
 * Checked exception carrying only a message; no cause is kept.
 */
package com.evtanix.android.monitor.utils.request.exception;

public class EncryptErrorException extends Exception {
    public EncryptErrorException(String message) {
        super(message);
    }
}
