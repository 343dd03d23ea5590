/*
 * Adapts the QQ SDK listener to a single Kotlin callback: completion, error and cancel each pass
 * one fixed code through report, so the caller sees one integer per share outcome.
 */
package com.evtanix.yuqing.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Turns the QQ share result into the share result code the share helpers report:
 * 104 shared, 102 cancelled, 103 failed.
 */
public class ShareCallback implements IUiListener {

    public static final int CODE_SUCCESS = 104;
    public static final int CODE_CANCEL = 102;
    public static final int CODE_FAILED = 103;

    private final Function1<? super Integer, Unit> callback;

    public ShareCallback(Function1<? super Integer, Unit> callback) {
        this.callback = callback;
    }

    /**
     * A null callback is allowed; the outcomes are then dropped.
     */
    private void report(int code) {
        if (callback != null) {
            callback.invoke(code);
        }
    }

    @Override
    public void onComplete(Object response) {
        report(CODE_SUCCESS);
    }

    @Override
    public void onError(UiError error) {
        report(CODE_FAILED);
    }

    @Override
    public void onCancel() {
        report(CODE_CANCEL);
    }

    /**
     * Warnings report nothing, so the callback only hears the three end states.
     */
    @Override
    public void onWarning(int code) {
    }
}
