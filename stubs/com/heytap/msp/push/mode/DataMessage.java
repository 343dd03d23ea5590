/*
 * Stand-in for the OPPO (Heytap) push SDK's data message (com.heytap.msp.push.mode.DataMessage).
 */
package com.heytap.msp.push.mode;

public class DataMessage {

    private final String content;

    public DataMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "DataMessage{content=" + content + "}";
    }
}
