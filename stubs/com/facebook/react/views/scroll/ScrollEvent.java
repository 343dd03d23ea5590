// Stand-in for React Native's ScrollEvent: a scroll position event with content and layout sizes.
package com.facebook.react.views.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;

public class ScrollEvent extends Event {
    private ScrollEvent(int viewTag, ScrollEventType type, WritableMap data) {
        super(viewTag, type.getJSEventName(), data);
    }

    public static ScrollEvent obtain(int viewTag, ScrollEventType type, int scrollX, int scrollY,
                                     int contentWidth, int contentHeight, int scrollViewWidth, int scrollViewHeight,
                                     int layoutWidth, int layoutHeight) {
        // Sizes go in unconverted, in pixels, while React Native's ScrollEvent converts them to
        // density-independent units and also sends contentInset and velocity.
        WritableMap data = Arguments.createMap();
        data.putMap("contentOffset", size("x", scrollX, "y", scrollY));
        data.putMap("contentSize", size("width", contentWidth, "height", contentHeight));
        data.putMap("layoutMeasurement", size("width", layoutWidth, "height", layoutHeight));
        data.putMap("scrollViewSize", size("width", scrollViewWidth, "height", scrollViewHeight));
        data.putInt("target", viewTag);
        return new ScrollEvent(viewTag, type, data);
    }

    private static WritableMap size(String k1, int v1, String k2, int v2) {
        WritableMap map = Arguments.createMap();
        map.putDouble(k1, v1);
        map.putDouble(k2, v2);
        return map;
    }
}
