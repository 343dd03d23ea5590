/*
 * Full-screen transparent dialog that shows the splash layout. It is kept as one static instance:
 * showSplash creates it lazily and hideSplash dismisses and discards it, both on the activity's UI
 * thread.
 */
package com.evtanix.yuqing.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.evtanix.yuqing.R;

/**
 * splash页面
 */

public class SplashDialog extends Dialog {

    public static SplashDialog mSplashDialog;

    public static void showSplash(final Activity activity) {
        activity.runOnUiThread(() -> {
            // Reuses any existing instance, so a dialog built for an earlier activity is shown
            // again until hideSplash clears it.
            if (mSplashDialog == null) {
                mSplashDialog = new SplashDialog(activity);
            }
            try {
                mSplashDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void hideSplash(final Activity activity) {
        activity.runOnUiThread(() -> {
            if (mSplashDialog != null) {
                try {
                    mSplashDialog.dismiss();
                    // Clearing the field lets the next showSplash build a fresh dialog for its
                    // activity; if dismiss throws, the field is kept.
                    mSplashDialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public SplashDialog(@NonNull Context context) {
        super(context, R.style.voice_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.activity_splash);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window to match its parent in both directions so the splash covers the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }
}
