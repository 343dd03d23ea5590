/*
 * Registers the document viewer with React Native: each context gets one
 * RNReactNativeDocViewerModule and no view managers.
 */
package com.evtanix.yuqing;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RNReactNativeDocViewerPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // A fresh module is built per context and keeps that context for file and SDK calls.
    return Arrays.<NativeModule>asList(new RNReactNativeDocViewerModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
