// Stand-in for React Native's NetworkingModule ("Networking"), the native side of JS fetch/XMLHttpRequest. No JS runs,
// so it carries no requests; it keeps the module's name in the list.
package com.facebook.react.modules.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class NetworkingModule extends ReactContextBaseJavaModule {
    public NetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Networking";
    }
}
