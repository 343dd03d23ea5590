/*
 * Turns the three IUiListener outcomes into one React Native Callback. Each outcome passes its own
 * numeric code, then clears the stored callback, so a callback set by setCallback fires at most
 * once and later events are only logged.
 */
package com.evtanix.yuqing.reactnative;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseIUiListener implements IUiListener {

    /**
     * Null until setCallback is called and nulled after the first outcome, because a bridge
     * Callback may be invoked only once.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(Object o) {
        Log.d("BaseIUiListener", "onComplete: ");
        if (callback != null) {
            callback.invoke(104);
            callback = null;
        }
    }

    @Override
    public void onError(UiError uiError) {
        Log.d("BaseIUiListener", "onError: " + uiError.toString());
        if (callback != null) {
            callback.invoke(103);
            callback = null;
        }
    }

    @Override
    public void onCancel() {
        Log.d("BaseIUiListener", "onCancel: ");
        if (callback != null) {
            callback.invoke(102);
            callback = null;
        }
    }
}
