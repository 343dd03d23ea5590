/*
 * Shows a one-time highlight guide over a target view for logged-in users and records in shared
 * preferences that it has been shown. It also has a helper that marks the popup read on the server
 * for the current user. The guide has padded, rounded highlight bounds and does not respond to
 * outside touches. The preference flag is written only when the guide actually appears, so a guide
 * that never shows is tried again on the next call.
 */
package com.evtanix.yuqing.utils.filter;

import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.widget.select.view.AdvancedGuideLayer;

public final class AdvancedGuideHelper {
    private AdvancedGuideHelper() {
    }

    /**
     * Marks the popup read for the current user. Skipped when nobody is logged in or no user id is
     * available.
     */
    public static final void sendPushInfo(Context context) {
        if (!LoginHelper.isLoggedIn()) {
            return;
        }
        String s = UserSession.getUserId();
        if (s == null) {
            return;
        }
        RequestApi.getInstance().markPopupRead(s, null);
    }

    public static final void showAdvancedGuide(Context context, View targetView, String title) {
        // Returns early once the stored flag is true; the flag is read with a default of false, so
        // a fresh install shows the guide.
        if (!LoginHelper.isLoggedIn() || SpUtils.getBoolean("yq_sp_info", "IS_SHOW_ADVANCED_GUIDE", false)) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(targetView).setAlpha(150).setHighTargetPaddingLeft(20).setHighTargetPaddingTop(20)
                .setHighTargetPaddingRight(20).setHighTargetPaddingBottom(20).setHighTargetCorner(6)
                .setOutsideTouchable(false).setOverlayTarget(false);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                SpUtils.putBoolean("yq_sp_info", "IS_SHOW_ADVANCED_GUIDE", true);
            }

            @Override
            public void onDismiss() {

            }
        });
        AdvancedGuideLayer advancedGuideLayer = new AdvancedGuideLayer(title);
        builder.addComponent(advancedGuideLayer);
        Guide guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        guide.show((Activity) context);
    }

    public static final AdvancedGuideHelper instance = new AdvancedGuideHelper();
}
