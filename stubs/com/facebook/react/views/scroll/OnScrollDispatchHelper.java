// Stand-in for React Native's OnScrollDispatchHelper: says whether a scroll change is worth an event (the position
// moved and some milliseconds passed since the last one).
package com.facebook.react.views.scroll;

import android.os.SystemClock;

public class OnScrollDispatchHelper {
    private static final int MIN_EVENT_SEPARATION_MS = 10;
    private int prevX = Integer.MIN_VALUE;
    private int prevY = Integer.MIN_VALUE;
    private long lastEventTime = -(MIN_EVENT_SEPARATION_MS + 1);

    public boolean onScrollChanged(int x, int y) {
        long now = SystemClock.uptimeMillis();
        boolean dispatch = (x != prevX || y != prevY) && now - lastEventTime > MIN_EVENT_SEPARATION_MS;
        if (dispatch) {
            lastEventTime = now;
        }
        prevX = x;
        prevY = y;
        return dispatch;
    }
}
