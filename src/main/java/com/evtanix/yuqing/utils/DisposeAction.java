package com.evtanix.yuqing.utils;

import d.b.s.b_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Cancel action for the upload dialog. It disposes the request held in ref.
 */
final class DisposeAction extends Lambda implements Function0 {
    final Ref.ObjectRef<b_2> ref;

    public final void disposeIfNotDisposed() {
        b_2 disposable = ref.element;
        // ref is still null if the dialog is cancelled before uploadAsync returns; nothing happens
        // then. Disposal happens only when g() is false.
        if (disposable != null && !disposable.g()) {
            b_2 current = ref.element;
            if (current != null) {
                current.dispose();
            }
        }

    }

    DisposeAction(Ref.ObjectRef<b_2> ref) {
        super(0);
        this.ref = ref;
    }

    @Override
    public Object invoke() {
        this.disposeIfNotDisposed();
        return Unit.INSTANCE;
    }
}
