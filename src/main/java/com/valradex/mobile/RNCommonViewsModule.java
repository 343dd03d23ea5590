/*
 * Exposes to React Native JavaScript a method that reports the pixel size of an image at a URL.
 * getUrlImageSize needs a current activity. It builds a Glide request on that activity's UI
 * thread, and a listener answers through one of the two JavaScript callbacks: width and height on
 * success, no arguments on failure. The same request also fills Glide's caches for that URL.
 */
package com.valradex.mobile;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RNCommonViewsModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    /**
     * Shared by all module instances as the request placeholder; a colour with zero alpha draws
     * nothing.
     */
    private static Drawable TRANSPARENT_DRAWABLE = new ColorDrawable(0x00000000);

    public RNCommonViewsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules.
        return "RNCommonViews";
    }

    @ReactMethod
    public void getUrlImageSize(String url, final Callback succ, final Callback fail) {
        final Activity activity = getCurrentActivity();

        // With no current activity, the failure callback is called, so the JavaScript side still
        // gets a reply.
        if (activity == null) {
            if (fail != null) {
                fail.invoke();
            }
            return;
        }

        // Both methods return false, so Glide carries on with its default handling and the
        // callbacks only observe the result. Success reports the drawable's intrinsic width and
        // height.
        final RequestListener<GlideUrl, GlideDrawable> listener = new RequestListener<GlideUrl, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (fail != null) {
                    fail.invoke();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (succ != null) {
                    succ.invoke(resource.getIntrinsicWidth(), resource.getIntrinsicHeight());
                }
                return false;
            }
        };

        // The request is built and started on the activity's UI thread. The listener runs later,
        // after getUrlImageSize has already returned.
        Runnable getSizeRunnable = new Runnable() {
            @Override
            public void run() {
                GlideUrl glideUrl = new GlideUrl(url);
                // Glide is given the application context rather than the activity, so the load is
                // not tied to this activity's lifecycle.
                DrawableTypeRequest request = Glide.with(activity.getApplicationContext()).load(glideUrl);
                request.listener(listener);
                request.placeholder(TRANSPARENT_DRAWABLE);
                // ALL keeps both source and transformed data on disk, so later loads of this URL
                // can skip the network. preload fetches at the original size without any view.
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                request.preload();
            }
        };
        activity.runOnUiThread(getSizeRunnable);
    }
}
