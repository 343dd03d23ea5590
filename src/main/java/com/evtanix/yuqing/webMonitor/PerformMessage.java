/*
 * Immutable message for the data receiver: a type (0 white-screen log, 1 performance log), the
 * trace id and the JSON payload.
 */
package com.evtanix.yuqing.webMonitor;

import org.json.JSONObject;

public class PerformMessage {
    private int type;
    private String id;
    private JSONObject msg;

    public PerformMessage(int type, String id, JSONObject msg) {
        this.type = type;
        this.id = id;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public JSONObject getMsg() {
        return msg;
    }
}
