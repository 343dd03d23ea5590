// Stand-in for React Native's EventDispatcher: hands a view event to JS through RCTEventEmitter.receiveEvent.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactContext;

public class EventDispatcher {
    private final ReactContext reactContext;

    public EventDispatcher(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        reactContext.getJSModule(RCTEventEmitter.class)
                .receiveEvent(event.getViewTag(), event.getEventName(), event.getEventData());
    }
}
