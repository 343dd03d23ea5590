package com.evtanix.yuqing.data.events;

public class MessageEvent {
    public int what;
    public Object object;

    public MessageEvent(int what, Object object) {
        this.what = what;
        this.object = object;
    }

    public MessageEvent(int what) {
        this.what = what;
    }
}
