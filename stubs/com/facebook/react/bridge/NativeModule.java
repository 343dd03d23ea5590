// Stand-in for React Native's com.facebook.react.bridge.NativeModule: a native module that JS reaches by getName().
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
