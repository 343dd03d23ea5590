/*
 * Exposes QQ sharing to React Native under the name returned by getName. Each share method builds
 * a Bundle of share parameters, stores the JS callback on the single static listener, then posts
 * the SDK's shareToQQ call to the main looper with the current activity. Because the listener is
 * static and holds one callback, starting a new share replaces the callback of any share still
 * pending. A missing activity ends the call early with code 103, and the install check always
 * answers 1 or 0 through the callback.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evtanix.yuqing.MainApplication;

public class QQShareModule extends ReactContextBaseJavaModule {
    private static final String TAG = "QQShareModule";

    /**
     * Shared by every instance of this module, so whichever share method ran last decides which
     * callback receives the SDK's result.
     */
    public static BaseIUiListener listener = new BaseIUiListener();
    public QQShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }
    // RN content 分享url到qq好友
    @ReactMethod
    public void shareUrlToQQFriend(String url, String title, String content, String imageUrl, Callback callback) {
        Activity activity = getReactApplicationContext().getCurrentActivity();

        if (activity == null) {
            // With no foreground activity the SDK is never called and JS gets 103 at once.
            callback.invoke(103);
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary",  content);
        params.putString("targetUrl",  url);
        params.putString("imageUrl", imageUrl);
        params.putInt("cflag", 2);

        // Set before posting so the callback is already in place when the SDK reports back through
        // the listener.
        listener.setCallback(callback);

        // Bridge methods are called off the main thread, so the SDK call is handed to the main
        // looper; activity and params are captured by the Runnable.
        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainApplication.getmTencent().shareToQQ(activity, params, listener);
            }
        });
    }
    // RN 本地图片分享 分享图片到qq
    @ReactMethod
    public void sharePicToQQFriend(String imageLocalUrl, Callback callback) {
        Activity activity = getReactApplicationContext().getCurrentActivity();
        if (activity == null) {
            callback.invoke(103);
            return;
        }

        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalUrl);
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);

        // Replaces any callback left by an earlier share that has not reported yet.
        listener.setCallback(callback);

        Handler mainHandler = new Handler(Looper.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainApplication.getmTencent().shareToQQ(activity, params, listener);
            }
        });
    }

    /**
     * 判断qq是否安装
     */
    @ReactMethod
    public void isQQInstalled(Callback callback) {
        // Yields 0 when the Tencent instance or the context is null, otherwise 1 or 0 from the SDK
        // check, so JS always receives an integer.
        int isQQInstalled = MainApplication.getmTencent() != null && getReactApplicationContext() != null
                ? MainApplication.getmTencent().isQQInstalled(getReactApplicationContext()) ? 1 : 0 : 0;
        callback.invoke(isQQInstalled);
    }
}
