// Stand-in for the Tencent X5/TBS SDK's QbSdk (the X5 browser engine is not served by a registry and is not rebuilt).
// No X5 core is ever loaded: isX5Core and isTbsCoreInited answer false, initX5Environment reports a view init without
// X5 (the system WebView serves), and the file reader cannot open files.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.util.HashMap;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static boolean isX5Core() {
        return false;
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        });
    }

    public static int openFileReader(Context context, String filePath, HashMap<String, String> params, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue("fileReaderClosed");
        }
        return -1;
    }
}
