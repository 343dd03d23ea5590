/*
 * Stateless initializer handed to LazyKt.lazy in ErrorViewHelper; its invoke builds a fresh
 * ErrorViewInflater, which the lazy delegate then caches, so it normally runs once.
 */
package com.evtanix.yuqing.widget.errorview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InflaterProvider
extends Lambda<ErrorViewHelper.ErrorViewInflater>
implements Function0<ErrorViewHelper.ErrorViewInflater> {
    public static final InflaterProvider INSTANCE = new InflaterProvider();

    InflaterProvider() {
        super(0);
    }

    @Override
    public final ErrorViewHelper.ErrorViewInflater invoke() {
        return new ErrorViewHelper.ErrorViewInflater();
    }
}
