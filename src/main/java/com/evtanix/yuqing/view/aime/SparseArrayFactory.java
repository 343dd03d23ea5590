/*
 * A stateless Kotlin zero-argument lambda that returns a new, empty SparseArray of
 * ActivityResultCallback on every call. Because it holds no state, the single INSTANCE can be
 * shared.
 */
package com.evtanix.yuqing.view.aime;

import android.util.SparseArray;

import com.evtanix.yuqing.view.activity.result.ActivityResultRequester.ActivityResultCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SparseArrayFactory extends Lambda<SparseArray<ActivityResultCallback>>
        implements Function0<SparseArray<ActivityResultCallback>> {
    public static final SparseArrayFactory INSTANCE = new SparseArrayFactory();

    SparseArrayFactory() {
        // The arity of 0 matches Function0, which takes no arguments.
        super(0);
    }

    @Override
    public final SparseArray<ActivityResultCallback> invoke() {
        return new SparseArray();
    }
}
