// Stand-in for React Native's ScrollEventType: the kinds of scroll events, each with its JS event name.
package com.facebook.react.views.scroll;

public enum ScrollEventType {
    SCROLL("topScroll");

    private final String jsName;

    ScrollEventType(String jsName) {
        this.jsName = jsName;
    }

    public String getJSEventName() {
        return jsName;
    }
}
