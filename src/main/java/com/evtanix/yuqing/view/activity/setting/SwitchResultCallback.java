/*
 * Restores a switch after a save request reports back. A true result keeps the value that was
 * sent, and a false result sets the opposite.
 */
package com.evtanix.yuqing.view.activity.setting;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SwitchResultCallback extends Lambda implements Function1 {
    private final boolean checked;

    private final SwitchCompat compat;

    SwitchResultCallback(SwitchCompat switchCompat, boolean z) {
        super(1);
        this.compat = switchCompat;
        this.checked = z;
    }

    @Override
    public Object invoke(Object obj) {
        onResult(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }

    public final void onResult(boolean z) {
        // For example, sending true and receiving false leaves the switch unchecked.
        compat.setChecked(z ? checked : !checked);
    }
}
