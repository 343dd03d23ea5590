package com.evtanix.yuqing.utils.appconfig;

import android.text.TextUtils;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.utils.SpUtils;

import org.json.JSONObject;

/**
 * The share web dialog offered once when leaving an enterprise detail page: its scheme comes from
 * the SHARE_WEB_DIALOG module config; WebViewDialog sets "shareWebDialog" once it was shown.
 */
public final class ShareWebDialogHelper {
    private static final String MODULE = "SHARE_WEB_DIALOG";
    private static String shareWebDialogUrl;
    private static boolean detailLoaded;

    private ShareWebDialogHelper() {
    }

    public static void requestShareDialog() {
        RequestApi.getInstance().requestModuleConfig(MODULE, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject json, Object data) {
                shareWebDialogUrl = ConfigManager.getModuleContent(json, MODULE);
            }
        });
    }

    /** An enterprise detail loaded since start. */
    public static void recordShareDialogShown() {
        detailLoaded = true;
    }

    public static boolean shouldShowShareDialog() {
        return detailLoaded && !TextUtils.isEmpty(shareWebDialogUrl)
                && !SpUtils.getBoolean("yq_sp_info", "shareWebDialog", false);
    }

    public static String getShareWebDialogUrl() {
        return shareWebDialogUrl;
    }
}
