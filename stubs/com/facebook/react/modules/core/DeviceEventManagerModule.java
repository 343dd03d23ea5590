// Stand-in for React Native's DeviceEventManagerModule: holds the JS module interface for app-wide events. Calls on it
// are recorded by ReactContext.getJSModule.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
