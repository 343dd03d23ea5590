/*
 * Exposes sharing and browser-opening actions to React Native JavaScript. Share methods check
 * their input, register a listener built from the JS callback with YQShareManager, then start the
 * share. When the input is bad, a fixed result code goes back through the same callback instead.
 */
package com.evtanix.yuqing.reactnative;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.share.ShareResult;
import com.evtanix.yuqing.share.YQShareManager;

public class YQShareModule extends ReactContextBaseJavaModule {

    private static final String TAG = "YQShareModule";



    YQShareModule(ReactApplicationContext context) {
        super(context);
    }

    @ReactMethod
    public void shareUrl(int shareType, String url, String description, String title, String picUrl, Callback callback) {
        // Proceeds only when url is non-empty and YQShareManager.isShareTypeInvalid returns true.
        // Title and description reach the manager in the reverse of this method's parameter order.
        if (!TextUtils.isEmpty(url) && YQShareManager.isShareTypeInvalid(shareType)) {

            // The listener is set before the share starts so the callback is in place to receive
            // the outcome.
            YQShareManager.setOnShareFinishedListener(new OnShareFinishedListenerImpl(callback));
            YQShareManager.shareUrl(shareType, url, title, description, picUrl);
        } else {
            invokeInvalidParams(callback);
        }

    }

    @ReactMethod
    public void sharePic(int shareType, String picUri, Callback callback) {
        Log.d(TAG, "shareType " + shareType + " description " + " picUri " + picUri + " picType " + 1);
        String description = "";
        if (!TextUtils.isEmpty(picUri) && YQShareManager.isShareTypeInvalid(shareType)) {

            YQShareManager.setOnShareFinishedListener(new OnShareFinishedListenerImpl(callback));
            // The description is always empty here and the last argument is fixed at 1.
            YQShareManager.sharePic(getCurrentActivity(), shareType, description, picUri, 1);
        } else {
            invokeInvalidParams(callback);
        }
    }

    @ReactMethod
    public void isWeixinInstalled(Callback callback) {
        callback.invoke(MainApplication.getWXAPI().isWXAppInstalled());
    }


    /**
     * A null callback is skipped; otherwise it receives the shareResultCode of a ShareResult built
     * with 100.
     */
    private void invokeInvalidParams(Callback callback) {
        if (callback == null) {
            return;
        }
        callback.invoke(new ShareResult(100).shareResultCode);
    }

    @ReactMethod
    public void openUrlByBrowser(String Url) {
        Uri _Url=Uri.parse(Url);
        Intent intent = new Intent(Intent.ACTION_VIEW,_Url);
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up under this name.
        return "YQShareModule";
    }


}
