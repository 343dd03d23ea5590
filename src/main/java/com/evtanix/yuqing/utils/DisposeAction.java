package com.evtanix.yuqing.utils;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Cancel action for the upload dialog. It disposes the request held in ref.
 */
final class DisposeAction extends Lambda implements Function0 {
    final Ref.ObjectRef<Disposable> ref;

    public final void disposeIfNotDisposed() {
        Disposable disposable = ref.element;
        // ref is still null if the dialog is cancelled before uploadAsync returns; nothing happens
        // then. Disposal happens only when it is not disposed yet.
        if (disposable != null && !disposable.isDisposed()) {
            Disposable current = ref.element;
            if (current != null) {
                current.dispose();
            }
        }

    }

    DisposeAction(Ref.ObjectRef<Disposable> ref) {
        super(0);
        this.ref = ref;
    }

    @Override
    public Object invoke() {
        this.disposeIfNotDisposed();
        return Unit.INSTANCE;
    }
}
