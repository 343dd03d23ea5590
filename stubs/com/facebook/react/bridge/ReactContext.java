// Stand-in for React Native's com.facebook.react.bridge.ReactContext. No JS engine runs on the JVM: getJSModule hands out
// recorders, so each event the app emits to JS (RCTDeviceEventEmitter.emit, RCTEventEmitter.receiveEvent) is logged and
// kept in getEmittedEvents(). It holds the current activity and, through its CatalystInstance, the registered modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<Object[]> emittedEvents;
    private final CatalystInstance catalystInstance;
    private final ReactContext root;
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
        emittedEvents = new ArrayList<>();
        catalystInstance = new CatalystInstance();
        root = this;
    }

    /** A context sharing another's modules, events and activity (ThemedReactContext). */
    protected ReactContext(ReactContext shared, Context base) {
        super(base);
        emittedEvents = shared.emittedEvents;
        catalystInstance = shared.catalystInstance;
        root = shared.root;
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface}, (proxy, method, args) -> {
            Object[] call = args == null ? new Object[0] : args;
            Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + Arrays.toString(call));
            emittedEvents.add(call);
            return null;
        });
    }

    /** The arguments of each call made on a JS module, in order (emit: name, data; receiveEvent: view id, name, data). */
    public List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }

    public CatalystInstance getCatalystInstance() {
        return catalystInstance;
    }

    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return catalystInstance.getNativeModule(moduleInterface);
    }

    public Activity getCurrentActivity() {
        return root.currentActivity;
    }

    public void onHostResume(Activity activity) {
        root.currentActivity = activity;
    }

    public void onHostDestroy(Activity activity) {
        if (root.currentActivity == activity) {
            root.currentActivity = null;
        }
    }
}
