// Stand-in for React Native's ReactContextBaseJavaModule: a native module bound to the app's ReactApplicationContext.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    protected final Activity getCurrentActivity() {
        return reactContext.getCurrentActivity();
    }

    /** Called when the module's catalyst instance goes away; a module releases what it holds here. */
    public void onCatalystInstanceDestroy() {
    }
}
