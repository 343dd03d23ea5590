/*
 * Wraps a caller's Boolean listener as a one-argument Kotlin function for the save dialog's
 * result; a null listener turns each call into a no-op.
 */
package com.evtanix.yuqing.utils.filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SaveResultCallback extends Lambda implements Function1 {
    public final void notifyResult(boolean result) {
        if (resultListener != null) {
            resultListener.invoke(result);
        }
    }

    @Override 
    public Object invoke(Object p) {
        // A null or non-Boolean argument makes this cast and unboxing throw.
        notifyResult((boolean) p);
        return Unit.INSTANCE;
    }

    SaveResultCallback(Function1<? super Boolean, Unit> listener) {
        super(1);
        resultListener = (Function1<Boolean, Unit>) listener;
    }

    final Function1<Boolean, Unit> resultListener;
}
