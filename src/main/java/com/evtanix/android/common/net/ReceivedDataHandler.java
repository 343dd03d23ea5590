package com.evtanix.android.common.net;

/**
 * Receives each parsed packet (null when the packet was invalid).
 */
public interface ReceivedDataHandler {
    void handleReceveData(StuffBaseStruct packageData);
}
