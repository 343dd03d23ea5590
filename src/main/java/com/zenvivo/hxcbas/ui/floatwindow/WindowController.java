package com.zenvivo.hxcbas.ui.floatwindow;

import android.content.Context;

import app.log.HxLog;

/**
 * The analytics debug window. The app's event window (zues.widget.burywindow.BuryPointMgr) is not
 * in the build yet, so start only logs the request.
 */
public final class WindowController {
    public static final Companion Companion = new Companion();
    private final Context context;

    private WindowController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        HxLog.logInfo("debug window requested for " + context.getPackageName());
    }

    public static final class Companion {
        private WindowController instance;

        private Companion() {
        }

        public synchronized WindowController getInstance(Context context) {
            if (instance == null) {
                instance = new WindowController(context);
            }
            return instance;
        }
    }
}
