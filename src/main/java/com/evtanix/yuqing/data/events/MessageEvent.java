/*
 * Event payload pairing an int type with optional data; the one-argument constructor leaves data
 * null.
 */
package com.evtanix.yuqing.data.events;

public class MessageEvent {
    public int type;
    public Object data;

    public MessageEvent(int what, Object object) {
        this.type = what;
        this.data = object;
    }

    public MessageEvent(int what) {
        this.type = what;
    }
}
