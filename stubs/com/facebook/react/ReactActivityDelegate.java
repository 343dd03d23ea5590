// Stand-in for React Native's ReactActivityDelegate. No JS bundle runs on the JVM, so instead of mounting the component
// it shows the component's name and the launch options (page name and so on) it was given, and it tells the host's
// ReactContext which activity is current.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReactActivityDelegate {
    private final Activity activity;
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) activity.getApplication()).getReactNativeHost();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }

    protected void onCreate(Bundle savedInstanceState) {
        loadApp(mainComponentName);
    }

    protected void loadApp(String appKey) {
        StringBuilder text = new StringBuilder(String.valueOf(appKey));
        Bundle launchOptions = getLaunchOptions();
        if (launchOptions != null) {
            for (String key : launchOptions.keySet()) {
                text.append('\n').append(key).append(": ").append(launchOptions.get(key));
            }
        }
        TextView rootView = new TextView(activity);
        rootView.setText(text);
        activity.setContentView(rootView);
    }

    protected void onResume() {
        getReactInstanceManager().onHostResume(activity);
    }

    protected void onDestroy() {
        getReactInstanceManager().onHostDestroy(activity);
    }
}
