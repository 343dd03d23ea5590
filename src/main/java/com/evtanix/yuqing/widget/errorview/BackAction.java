/*
 * Action behind the back button that ErrorViewInflater shows for type codes it does not list.
 * invoke delegates to invokeVoid, which runs retryAction when one was given. Otherwise it finishes
 * context if that is an Activity; for any other context nothing happens. It returns Unit.INSTANCE
 * to meet the Function0<Unit> contract.
 */
package com.evtanix.yuqing.widget.errorview;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackAction extends Lambda<Unit>
implements Function0<Unit> {
    final Function0<Unit> retryAction;
    final Context context;

    BackAction(Function0<Unit> retryAction, Context context) {
        super(0);
        this.retryAction = retryAction;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        Activity activity = null;
        Unit result;
        if (this.retryAction == null) {
            // result stays null only when there is no retryAction; it serves as the flag for the
            // fallback below.
            result = null;
        } else {
            this.retryAction.invoke();
            result = Unit.INSTANCE;
        }
        // Without a retry action the hosting activity is closed instead
        if (result == null) {
            Context context = this.context;
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
