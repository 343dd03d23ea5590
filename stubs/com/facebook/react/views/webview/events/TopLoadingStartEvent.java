// Stand-in for React Native's TopLoadingStartEvent: a web view began loading a URL.
package com.facebook.react.views.webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class TopLoadingStartEvent extends Event {
    public TopLoadingStartEvent(int viewId, WritableMap eventData) {
        super(viewId, "topLoadingStart", eventData);
    }
}
