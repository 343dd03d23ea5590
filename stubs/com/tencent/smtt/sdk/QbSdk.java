// Stand-in for the Tencent X5/TBS SDK's QbSdk (the X5 browser engine is not served by a registry and is not rebuilt).
// initX5Environment loads the stand-in's core, which is only the document reader (TbsReaderView: plain text and PDF);
// web pages stay in the system WebView and the X5 cookie and storage classes hand on to the system's. Until
// initX5Environment has run (or after reset) isX5Core and isTbsCoreInited answer false. The settings calls are kept
// and have no effect; the separate file reader (openFileReader) cannot open files.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    private static volatile boolean coreLoaded;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5);
    }

    public static boolean isX5Core() {
        return coreLoaded;
    }

    public static boolean isTbsCoreInited() {
        return coreLoaded;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            coreLoaded = true;
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        });
    }

    public static void reset(Context context) {
        coreLoaded = false;
    }

    public static void setTbsListener(TbsListener listener) {
    }

    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void setUserID(Context context, Bundle bundle) {
    }

    public static void setDownloadWithoutWifi(boolean enable) {
    }

    public static int openFileReader(Context context, String filePath, HashMap<String, String> params, ValueCallback<String> callback) {
        if (callback != null) {
            callback.onReceiveValue("fileReaderClosed");
        }
        return -1;
    }
}
