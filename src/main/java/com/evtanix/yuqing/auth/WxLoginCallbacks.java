package com.evtanix.yuqing.auth;

/**
 * The one pending listener for a WeChat sign-in result; WXEntryActivity answers it once and
 * clears it.
 */
public final class WxLoginCallbacks {
    public interface Callback {
        void onResult(WxAuthResult result);
    }

    private static Callback callback;

    private WxLoginCallbacks() {
    }

    public static Callback getCallback() {
        return callback;
    }

    public static void setCallback(Callback callback) {
        WxLoginCallbacks.callback = callback;
    }
}
