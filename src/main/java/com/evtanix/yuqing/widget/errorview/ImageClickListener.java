/*
 * Adapts an ErrorViewData to the Function1<View, Unit> that inflate registers on the error icon
 * through SafeClickUtil. invoke calls onClick, which ignores the view and runs the data's
 * btnAction when present, so actions whose button is hidden remain reachable.
 */
package com.evtanix.yuqing.widget.errorview;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ImageClickListener extends Lambda<Unit>
implements Function1<View, Unit> {
    final ErrorViewHelper.ErrorViewData errorViewData;

    ImageClickListener(ErrorViewHelper.ErrorViewData errorViewData) {
        super(1);
        this.errorViewData = errorViewData;
    }

    @Override
    public Unit invoke(View view) {
        this.onClick(view);
        return Unit.INSTANCE;
    }

    public final void onClick(View it) {
        Function0<Unit> function0 = this.errorViewData.getBtnAction();
        if (function0 != null) {
            function0.invoke();
        }
    }
}
