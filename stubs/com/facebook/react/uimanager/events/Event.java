// Stand-in for React Native's uimanager Event: one event of a view, by name, with its data.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public class Event {
    private final int viewTag;
    private final String eventName;
    private final WritableMap eventData;

    protected Event(int viewTag, String eventName, WritableMap eventData) {
        this.viewTag = viewTag;
        this.eventName = eventName;
        this.eventData = eventData;
    }

    public int getViewTag() {
        return viewTag;
    }

    public String getEventName() {
        return eventName;
    }

    public WritableMap getEventData() {
        return eventData;
    }
}
