package com.evtanix.yuqing.widget.web;

/**
 * Receives the result code of an image save started from the JS bridge (see
 * CaptureUtils.getSaveResultMessage for the codes).
 */
public interface JsCallback {
    void callBack(int result);
}
