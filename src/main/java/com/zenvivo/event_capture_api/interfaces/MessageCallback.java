/*
 * Callback interface whose one method receives a message as a string.
 */
package com.zenvivo.event_capture_api.interfaces;

public interface MessageCallback {
    public void onMessage(String message);
}
