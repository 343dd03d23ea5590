package com.evtanix.android.common.net;

/**
 * Receives the packets a Session reads and the data-related status changes.
 */
public interface SessionDataHandler {
    void dataReceived(byte[] data, int offset, int length, int mode);

    void dataStatusChange(int status);
}
