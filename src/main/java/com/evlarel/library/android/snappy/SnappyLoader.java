/*
 * Loads the snappy-android native library once, then lazily creates a single shared SnappyNative.
 * If System.loadLibrary throws, c_2.a is tried instead. All three methods synchronize on the
 * class, so loading and creation cannot interleave, and setInstance can replace the shared
 * instance.
 */
package com.evlarel.library.android.snappy;

import android.content.Context;

import c.f.a.c_2;

public class SnappyLoader {
    /**
     * Becomes true only after a load attempt returns without throwing; if the fallback throws, the
     * next call tries again.
     */
    private static boolean loaded;
    private static volatile SnappyNative instance;

    private static synchronized void loadLibrary(Context ctx) {
        if (!loaded) {
            try {
                System.loadLibrary("snappy-android");
            } catch (Throwable t) {
                // Fall back to loading the native library through the context
                c_2.a(ctx, "snappy-android");
            }
            loaded = true;
        }
    }

    /**
     * The early return happens while the class lock is held, so concurrent first calls load the
     * library and construct SnappyNative exactly once.
     */
    static synchronized SnappyNative getInstance(Context ctx) {
        if (instance != null) return instance;

        loadLibrary(ctx);
        setInstance(new SnappyNative());
        return instance;
    }

    static synchronized void setInstance(SnappyNative snappyNative) {
        instance = snappyNative;
    }
}
