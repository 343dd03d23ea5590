/*
 * Holds the server's list of image popups and shows one by type. loadImageDialogs replaces the
 * cached list with each response. getShowCode and canShow read the popup flag of the first entry
 * with a matching type. show builds an ImageDialog whose tap opens the entry's scheme URL. After
 * showing, reportDialogShown records a popup count and reloads the list so later checks see the
 * server's current flags. The BANK_WECHAT type also sends show, click and close tracking events.
 */
package com.evtanix.yuqing.utils.appconfig;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.ListDataCallback;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.ImageDialogData;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.dialog.ImageDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class ImageDialogManager {
    /**
     * Null until the first successful load; every lookup treats null as no data.
     */
    private static List<ImageDialogData> imageDialogDataList;
    public static final ImageDialogManager INSTANCE = new ImageDialogManager();
    private static final String DIALOG_BANK_WECHAT = "BANK_WECHAT";

    private ImageDialogManager() {
    }

    // -1: unknown type or no data, 1: should pop up, 0: known but no popup.
    public static final int getShowCode(String type) {
        Object obj;
        if (type == null) {
            return -1;
        }
        List<ImageDialogData> dialogs = imageDialogDataList;
        if (dialogs == null) {
            return -1;
        }
        Iterator<ImageDialogData> it = dialogs.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            // The first entry whose type equals the argument is used, and later entries with the
            // same type are ignored.
            if (Intrinsics.areEqual(((ImageDialogData) obj).getType(), type)) {
                break;
            }
        }
        ImageDialogData imageDialogData = (ImageDialogData) obj;
        if (imageDialogData == null) {
            return -1;
        }
        // A null or false popup flag gives 0, so only an explicit true counts as showable.
        return Intrinsics.areEqual(imageDialogData.getPopup(), Boolean.TRUE) ? 1 : 0;
    }

    public static final void loadImageDialogs() {
        RequestApi.getInstance().requestAppPopupType(new ListDataCallback<ImageDialogData>() {
            @Override
            protected void onListParsed(JSONObject dataJsonObject, List<ImageDialogData> list) {
                // A null list keeps the previous cache rather than clearing it.
                if (list != null) {
                    ImageDialogManager.setImageDialogs(list);
                }
            }
        });
    }

    public static final void reportDialogShown(String type) {
        RequestApi.getInstance().addPopupCount(type, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject dataJsonObject, Object data) {
                // Reloading after the count is recorded refreshes the cached entries and their
                // popup flags from the server.
                ImageDialogManager.loadImageDialogs();
            }
        });
    }

    public static final void setImageDialogs(List list) {
        imageDialogDataList = list;
    }

    public static final boolean canShow(String type) {
        if (1 == getShowCode(type)) {
            return true;
        }
        return false;
    }

    /**
     * Does not check the popup flag itself; canShow is the check for that. Nothing happens when
     * the cache is null or no entry has this type.
     */
    public static final void show(final FragmentActivity activity, final String type) {
        Object obj;
        List<ImageDialogData> dialogs = imageDialogDataList;
        if (dialogs == null) {
            return;
        }
        Iterator<ImageDialogData> it = dialogs.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Intrinsics.areEqual(((ImageDialogData) obj).getType(), type)) {
                break;
            }
        }
        final ImageDialogData imageDialogData = (ImageDialogData) obj;
        if (imageDialogData == null) {
            return;
        }
        ImageDialog newInstance = ImageDialog.Companion.newInstance(imageDialogData.getImage());
        newInstance.setRouterCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Tapping the image opens the entry's scheme_url through AppNavigator; the click
                // event is sent only for BANK_WECHAT.
                AppNavigator.openScheme(activity, imageDialogData.getScheme_url());
                if (Intrinsics.areEqual(type, DIALOG_BANK_WECHAT)) {
                    String clickEvent = TrackingKeys.KC_DA_BANK_VIP_DIALOG_CLICK;
                    EventTracker.trackClickRaw(clickEvent, null);
                }
                return Unit.INSTANCE;
            }
        });
        newInstance.setCloseCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (Intrinsics.areEqual(type, DIALOG_BANK_WECHAT)) {
                    String closeEvent = TrackingKeys.KC_DA_BANK_VIP_DIALOG_CLOSE;
                    EventTracker.trackClickRaw(closeEvent, null);
                }
                return Unit.INSTANCE;
            }
        });
        newInstance.show(activity.getSupportFragmentManager(), "imageDialog");
        // The count is reported as soon as show is called, not when the dialog is closed.
        reportDialogShown(type);
        if (Intrinsics.areEqual(type, DIALOG_BANK_WECHAT)) {
            String showEvent = TrackingKeys.KC_DA_BANK_VIP_DIALOG_SHOW;
            EventTracker.trackShowRaw(showEvent, null);
        }
    }
}
