package com.evtanix.yuqing.reactnative;

import androidx.annotation.NonNull;

import com.evtanix.yuqing.share.OnShareFinishedListener;
import com.evtanix.yuqing.share.ShareResult;
import com.facebook.react.bridge.Callback;

/**
 * Hands the outcome of a share to the JS callback of the RN call that started it: the result
 * code, the share type and the error message, if any.
 */
public class OnShareFinishedListenerImpl implements OnShareFinishedListener {
    private final Callback callback;

    public OnShareFinishedListenerImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onShareFinished(@NonNull ShareResult shareResult) {
        if (callback != null) {
            callback.invoke(shareResult.shareResultCode, shareResult.shareType, shareResult.shareResultMessage);
        }
    }
}
