/*
 * Callback that sets a SwitchCompat to the opposite of the value it captured;
 * NotificationSettingActivity passes the switch's new value after a toggle, so running it restores
 * the value from before the tap.
 */
package com.evtanix.yuqing.view.activity.setting;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 将开关恢复为切换前的状态
 */
final class SwitchRevertAction extends Lambda<Unit> implements Function0<Unit> {
    final SwitchCompat switchCompat;
    final boolean checked;

    @Override
    public Unit invoke() {
        revert();
        return Unit.INSTANCE;
    }

    public void revert() {
        switchCompat.setChecked(!checked);
    }

    SwitchRevertAction(SwitchCompat switchCompat, boolean checked) {
        super(0);
        this.switchCompat = switchCompat;
        this.checked = checked;
    }
}
