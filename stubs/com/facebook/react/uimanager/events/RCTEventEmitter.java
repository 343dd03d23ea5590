// Stand-in for React Native's RCTEventEmitter: the JS module that receives view events. Calls on it are recorded by
// ReactContext.getJSModule.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
