/*
 * Companion.getInstance lazily creates one shared WindowController, and start asks BuryPointMgr to
 * show its window. The instance keeps only the application context, so an Activity passed in is
 * not retained.
 */
package com.zenvivo.hxcbas.ui.floatwindow;

import android.content.Context;

import com.evtanix.yuqing.zues.widget.burywindow.BuryPointMgr;

/**
 * The analytics debug window: the app's event window (BuryPointMgr).
 */
public final class WindowController {
    public static final Companion Companion = new Companion();
    private final Context context;

    private WindowController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        BuryPointMgr.getInstance().showBuryPointWindow(context);
    }

    public static final class Companion {
        private WindowController instance;

        private Companion() {
        }

        public synchronized WindowController getInstance(Context context) {
            // Only the first call's context is used; later calls get the existing instance and
            // ignore their argument.
            if (instance == null) {
                instance = new WindowController(context);
            }
            return instance;
        }
    }
}
