/*
 * Callback pair reporting whether a connection attempt succeeded or failed.
 */
package com.zenvivo.recognize.library.session.callback;

public interface ConnectListener {
    void onSuccess();
    void onFailure();
}
