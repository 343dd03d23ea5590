package com.evtanix.yuqing.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * The app's "Networking" module. MyMainReactPackage registers it in place of React Native's own
 * Networking and BlobModule.
 */
public class NetworkingModule extends com.facebook.react.modules.network.NetworkingModule {
    public NetworkingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
