/*
 * Shared helpers give the tests the host's current React context, a set-up activity made current
 * through onHostResume, and a ThemedReactContext wrapped around a new activity.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.robolectric.Robolectric;

/** The React context as MainApplication's host builds it, with a resumed activity as the current one. */
final class RnTestSupport {
    private RnTestSupport() {
    }

    static ReactApplicationContext reactContext() {
        ReactApplication app = (ReactApplication) RuntimeEnvironment.getApplication();
        return (ReactApplicationContext) app.getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Each call builds and sets up a new activity, then makes it the context's current activity.
     */
    static Activity resumeActivity(ReactApplicationContext context) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        return activity;
    }

    /**
     * themed resumes a new activity too, so after it the latest activity built is the current one.
     */
    static ThemedReactContext themed(ReactApplicationContext context) {
        return new ThemedReactContext(context, resumeActivity(context));
    }
}
