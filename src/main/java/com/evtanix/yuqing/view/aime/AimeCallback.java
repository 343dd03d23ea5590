/*
 * Declares a single completion callback, onDone, that takes no arguments.
 */
package com.evtanix.yuqing.view.aime;

public interface AimeCallback {
    void onDone();
}
