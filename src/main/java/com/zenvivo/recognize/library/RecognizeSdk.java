package com.zenvivo.recognize.library;

import android.content.Context;

/**
 * Entry of the recognition SDK: keeps the application's credentials, which every recognition
 * sends to the server before its audio.
 */
public class RecognizeSdk {
    private static String appId;
    private static String appKey;

    public static void init(Context context, String appId, String appKey) {
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        RecognizeSdk.appId = appId;
        RecognizeSdk.appKey = appKey;
    }

    static String getAppId() {
        return appId;
    }

    static String getAppKey() {
        return appKey;
    }
}
