/*
 * Callback interface whose one method receives a key, value and extra string.
 */
package com.zenvivo.event_capture_api.interfaces;

public interface RecordCallback {
    public void onRecord(String key, String value, String extra);
}
