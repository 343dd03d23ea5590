/*
 * Decides, after a server check, whether the user must accept the user agreement or privacy policy
 * again, and shows the update dialog when so. checkAndShowDialog requests the update data and
 * reduces its items to known type names through extractUpdateTypes. needsUpdate then compares the
 * server's update time with the locally stored consent time. That consent time lives in the
 * "yq_system_info" preferences under SP_KEY_AGREED_TIME and is written only by recordAgreedTime,
 * so the prompt keeps returning until that method is called.
 */
package com.evtanix.yuqing.utils.appconfig;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.AgreementUpdateData;
import com.evtanix.yuqing.bean.AgreementUpdateItem;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.dialog.privacy.AgreementUpdateDialog;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class AgreementUpdateHelper {
    private static final String SP_KEY_AGREED_TIME = "privacy_policy_agreed_time";
    private static final String TYPE_AGREEMENT = "AGREEMENT";
    private static final String TYPE_PRIVACY = "PRIVACY";
    public static final AgreementUpdateHelper INSTANCE = new AgreementUpdateHelper();

    private AgreementUpdateHelper() {
    }

    /**
     * Static bridge that lets the anonymous callback in checkAndShowDialog reach the private
     * extractUpdateTypes. The helper argument is the instance the call runs on; shouldPromptUpdate
     * does the same for needsUpdate.
     */
    public static final ArrayList collectUpdateTypes(AgreementUpdateHelper helper, AgreementUpdateData data) {
        return helper.extractUpdateTypes(data);
    }

    public static final boolean shouldPromptUpdate(AgreementUpdateHelper helper, AgreementUpdateData data, List list) {
        return helper.needsUpdate(data, list);
    }

    // Collects the distinct known agreement types (AGREEMENT / PRIVACY) from the update items.
    private final ArrayList<String> extractUpdateTypes(AgreementUpdateData data) {
        Iterable<AgreementUpdateItem> emptyList;
        if (data != null) {
            emptyList = data.getUpdateItems();
        } else {
            emptyList = null;
        }
        if (emptyList == null) {
            emptyList = CollectionsKt.emptyList();
        }
        ArrayList arrayList = new ArrayList();
        for (AgreementUpdateItem agreementUpdateItem : emptyList) {
            String type = agreementUpdateItem.getType();
            // Uppercasing with Locale.ROOT makes the match case-insensitive on any device locale.
            // Example: item types "privacy", "AGREEMENT", "Privacy" and "terms" become PRIVACY,
            // AGREEMENT, PRIVACY, and null for "terms", which is then dropped.
            String str = type == null ? null : type.toUpperCase(Locale.ROOT);
            if (!Intrinsics.areEqual(str, TYPE_AGREEMENT)) {
                if (Intrinsics.areEqual(str, TYPE_PRIVACY)) {
                    str = TYPE_PRIVACY;
                } else {
                    str = null;
                }
            }
            if (str != null) {
                arrayList.add(str);
            }
        }
        // distinct keeps the first occurrence of each value in order, so the example yields
        // [PRIVACY, AGREEMENT]. The result is a new ArrayList that is handed to the dialog.
        return new ArrayList<>(CollectionsKt.distinct(arrayList));
    }

    /**
     * Prompts only when the server flags an update, gives a positive update time and at least one
     * known type, and the stored consent time is either missing (0 or less) or older than that
     * update time.
     */
    private final boolean needsUpdate(AgreementUpdateData data, List<String> updateTypes) {
        boolean needUpdate = false;
        if (data != null && data.getNeedUpdate()) {
            needUpdate = true;
        }
        // data is non-null past the first test, because needUpdate can only be true when data was
        // non-null.
        if (!needUpdate || data.getUpdateTime() <= 0 || updateTypes.isEmpty()) {
            return false;
        }
        long longWithDefault = SpUtils.getLongWithDefault("yq_system_info", SP_KEY_AGREED_TIME, 0L);
        // Example: a stored 1700 with update time 1800 prompts; a stored 1800 does not.
        // recordAgreedTime stores epoch seconds, so this comparison treats getUpdateTime as
        // seconds too.
        return longWithDefault <= 0 || longWithDefault < data.getUpdateTime();
    }

    public static final void checkAndShowDialog(final FragmentActivity activity) {
        RequestApi.getInstance().checkUserAgreement(new SingleDataCallback<AgreementUpdateData>() {
            @Override
            protected void onDataParsed(JSONObject dataJsonObject, AgreementUpdateData data) {
                // The response arrives asynchronously, so the activity may already be finished; in
                // that case no dialog is shown.
                if (ScreenUtils.isActivityDestroyed(activity)) {
                    return;
                }
                AgreementUpdateHelper agreementUpdateHelper = AgreementUpdateHelper.INSTANCE;
                ArrayList collectUpdateTypes = AgreementUpdateHelper.collectUpdateTypes(agreementUpdateHelper, data);
                if (!AgreementUpdateHelper.shouldPromptUpdate(agreementUpdateHelper, data, collectUpdateTypes)) {
                    return;
                }
                // The dialog receives the normalized type list and the server update time.
                AgreementUpdateDialog.Companion.newInstance(collectUpdateTypes, data == null ? 0L : data.getUpdateTime()).show(activity.getSupportFragmentManager(), "AgreementUpdateDialog");
            }
        });
    }

    public static final void recordAgreedTime() {
        SpUtils.putLong("yq_system_info", SP_KEY_AGREED_TIME, System.currentTimeMillis() / 1000);
    }
}
