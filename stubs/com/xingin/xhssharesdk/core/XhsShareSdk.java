/* Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk), which no registry serves. */
package com.xingin.xhssharesdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

/**
 * The share goes to the Xiaohongshu client, which is never installed here: each share answers,
 * on the main thread after the call, the SDK's "client not installed" error.
 */
public final class XhsShareSdk {
    public static final int ERROR_CLIENT_NOT_INSTALLED = -20100001;
    private static XhsShareCallback shareCallback;

    private XhsShareSdk() {
    }

    public static void setShareCallback(XhsShareCallback callback) {
        shareCallback = callback;
    }

    public static String shareNote(Context context, XhsNote note) {
        String sessionId = String.valueOf(System.currentTimeMillis());
        new Handler(Looper.getMainLooper()).post(() -> {
            XhsShareCallback callback = shareCallback;
            if (callback != null) {
                String message = "Xiaohongshu client is not installed";
                callback.onError(sessionId, ERROR_CLIENT_NOT_INSTALLED, message, null);
                callback.onError2(sessionId, ERROR_CLIENT_NOT_INSTALLED, 0, message, null);
            }
        });
        return sessionId;
    }
}
