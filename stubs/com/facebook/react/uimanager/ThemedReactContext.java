// Stand-in for React Native's ThemedReactContext: the context views are created with; it shares the app's
// ReactApplicationContext (modules, recorded JS events, current activity) over an activity's theme.
package com.facebook.react.uimanager;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
    public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
        super(reactApplicationContext, base);
    }
}
