package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;

import org.json.JSONObject;

/**
 * The activity popup (a web page opened by scheme) that the enterprise detail page shows instead
 * of closing: ConfigManager asks the server whether it pops and where it leads; the detail page
 * records that the user has seen a company; the popup then opens once.
 */
public final class ShareWebDialogHelper {
    private static boolean popup;
    private static String url;
    private static boolean detailSeen;

    private ShareWebDialogHelper() {
    }

    public static void requestShareDialog() {
        RequestApi.getInstance().requestPopupFlag(new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject json, Object single) {
                JSONObject data = json == null ? null : json.optJSONObject("data");
                popup = data != null && data.optBoolean("is_popup");
                url = data == null ? null : data.optString("url", null);
            }
        });
    }

    public static void recordShareDialogShown() {
        detailSeen = true;
    }

    public static boolean shouldShowShareDialog() {
        return popup && detailSeen && url != null && !url.isEmpty();
    }

    /** The popup's scheme; asking for it uses up the popup for this run. */
    public static String getShareWebDialogUrl() {
        popup = false;
        return url;
    }
}
