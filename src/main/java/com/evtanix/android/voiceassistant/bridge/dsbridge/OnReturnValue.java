package com.evtanix.android.voiceassistant.bridge.dsbridge;

public interface OnReturnValue<T> {
    /**
     * @param value the returned value
     */
    void onValue(T value);
}
