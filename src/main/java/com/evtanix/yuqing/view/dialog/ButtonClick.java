/*
 * Handles the click on the fission dialog's button as a one-argument Kotlin function. It opens the
 * scheme URL from the dialog's close data, dismisses the dialog, then records a click event. The
 * event map is the one created in the dialog's createContentView, which already holds userType.
 * This handler adds content to it, and comefrom when a limit type exists, before sending it.
 */
package com.evtanix.yuqing.view.dialog;

import android.content.Context;
import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.FissionVipDialogCloseData;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

final class ButtonClick extends Lambda implements Function1 {

    ButtonClick(final View view, final VipFissionDialog vipFissionDialog, final Map map) {
        super(1);
        this.view = view;
        this.dialog = vipFissionDialog;
        this.map = map;
    }

    @Override
    public Object invoke(Object obj) {
        onButtonClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onButtonClick(View it) {
        Context context = view.getContext();
        FissionVipDialogCloseData data = VipFissionDialog.getCloseData(dialog);
        // Missing close data passes a null URL to the navigator.
        AppNavigator.openScheme(context, data == null ? (String) null : data.getSchemeUrl());
        dialog.dismissAllowingStateLoss();
        map.put("content", ResourceUtils.getString(R.string.dialog_btn));
        String string_type = VipFissionDialog.getLimitType(dialog);
        if (string_type != null) {
            map.put("comefrom", string_type);
        }
        String tag = TrackingKeys.KC_DA_SHARE_FFGB_SHARELOADING;
        EventTracker.trackClickRaw(tag, map);
    }

    final View view;
    final VipFissionDialog dialog;
    final Map map;
}
