// Stand-in for React Native's UIManagerModule ("UIManager"): holds the registered view managers, creates a view for a
// JS tag name with its props, and hands view events on through its EventDispatcher.
package com.facebook.react.uimanager;

import android.content.Context;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final List<ViewManager> viewManagers;
    private final EventDispatcher eventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        this.viewManagers = viewManagers;
        this.eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * Builds and returns the view at once, and throws when no manager has that name. React
     * Native's createView is called from JS with a view tag and returns nothing.
     */
    @SuppressWarnings("unchecked")
    public View createView(Context themeContext, String className, ReadableMap props) throws Exception {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(className)) {
                View view = manager.createView(new ThemedReactContext(getReactApplicationContext(), themeContext));
                manager.updateProperties(view, props);
                return view;
            }
        }
        throw new IllegalArgumentException("No ViewManager named " + className);
    }
}
