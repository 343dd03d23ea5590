/*
 * Shows the private-group invite dialog and records that it appeared. The candidate configs start
 * as the bundled default_back_alert.json list and are replaced wholesale when
 * PrivateDomainListener delivers server data. A config is picked by matching its type to the
 * request's type. Showing sets the "privateGroupDialog" flag in the same file that
 * AppraisePopHelper.loadShownState clears on a version change, so the invite can appear again
 * after a version change.
 */
package com.evtanix.yuqing.utils.backdialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.bean.BackDialogBasicData;
import com.evtanix.yuqing.bean.PrivateDomainData;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.dialog.PopImageDialog;

import kotlin.Unit;

import java.util.List;
import java.util.Objects;

public final class PrivateGroupDialogHelper {

    public static final PrivateGroupDialogHelper INSTANCE = new PrivateGroupDialogHelper();

    /**
     * Loaded when the class is initialised; setDomainPopDatas swaps the whole list without
     * merging.
     */
    private static List<PrivateDomainData> domainPopDatas =
            FilterUtils.loadCachedList(MainApplication.getApplication(), "default_back_alert.json", PrivateDomainData.class);

    private PrivateGroupDialogHelper() {}

    public static void setDomainPopDatas(List<PrivateDomainData> domainPopDatas) {
        PrivateGroupDialogHelper.domainPopDatas = domainPopDatas;
    }

    public static boolean isPrivateGroupDialogShown() {
        return SpUtils.getBoolean("yq_pop_back_info", "privateGroupDialog", false);
    }

    public static boolean showPrivateGroupDialog(Activity activity, BackDialogBasicData data) {

        // Picks the first config whose type equals the request's type; null data matches only
        // configs whose type is null.
        PrivateDomainData domainData = domainPopDatas.stream()
                .filter(item -> Objects.equals(item.getType(), data == null ? null : data.getType()))
                .findFirst()
                .orElse(null);

        if (activity == null || isPrivateGroupDialogShown()
                || domainData == null) {
            return false;
        }
        AppCompatActivity appCompatActivity =
                activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (appCompatActivity == null) return false;

        PopImageDialog dialog = PopImageDialog.Companion.newInstance(domainData);
        // Closing only records a tracking event.
        dialog.setCloseCallback(() -> {
            EventTracker.trackClickWithContent(TrackingKeys.KC_DA_DETAIL_JOIN_GROUP_DIALOG,
                    data == null ? null : data.getComefrom(), ResourceUtils.getString2(R.string.private_group_close));
            return Unit.INSTANCE;
        });
        // Accepting opens the config's scheme URL in the activity and then records the event.
        dialog.setRouterCallback(() -> {
            AppNavigator.openScheme(activity, domainData.getScheme_url());
            EventTracker.trackClickWithContent(TrackingKeys.KC_DA_DETAIL_JOIN_GROUP_DIALOG,
                    data == null ? null : data.getComefrom(), ResourceUtils.getString2(R.string.private_group_add));
            return Unit.INSTANCE;
        });
        dialog.show(appCompatActivity.getSupportFragmentManager(), "PopImageDialog");
        // Set after show so that later back presses skip this dialog until the preferences file is
        // cleared.
        SpUtils.putBoolean("yq_pop_back_info", "privateGroupDialog", true);

        EventTracker.trackShowFrom(TrackingKeys.KC_DA_DETAIL_JOIN_GROUP_DIALOG, data == null ? null : data.getComefrom(), null);
        return true;
    }

    /**
     * The reply is handled by a new PrivateDomainListener, which updates domainPopDatas.
     */
    public void registerConfigListener() {
        RequestApi.getInstance().requestModuleConfig("BACK_ALERT_ADD_GROUP", new PrivateDomainListener());
    }
}
