// Stand-in for React Native's TopLoadingErrorEvent: a web view failed to load a URL.
package com.facebook.react.views.webview.events;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class TopLoadingErrorEvent extends Event {
    public TopLoadingErrorEvent(int viewId, WritableMap eventData) {
        super(viewId, "topLoadingError", eventData);
    }
}
