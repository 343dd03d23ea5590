/*
 * Retry action for type code 32: invoke delegates to invokeVoid, which forwards to retryAction if
 * one was supplied; with none, tapping the button or the icon has no effect.
 */
package com.evtanix.yuqing.widget.errorview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NetworkRetryAction extends Lambda<Unit>
implements Function0<Unit> {
    final Function0<Unit> retryAction;

    NetworkRetryAction(Function0<Unit> retryAction) {
        super(0);
        this.retryAction = retryAction;
    }

    @Override
    public Unit invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        if (this.retryAction != null) {
            this.retryAction.invoke();
        }
    }
}
