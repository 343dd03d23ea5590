/*
 * SessionManager calls onConnected on session status 3, and onFailed on 5 or 6.
 */
package com.zenvivo.synthesize.library.session;

public interface ConnectionCallback {
    void onConnected();
    void onFailed();
}
