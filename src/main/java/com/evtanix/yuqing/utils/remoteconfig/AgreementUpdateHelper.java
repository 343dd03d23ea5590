/*
 * Decides, after a server check, whether to show the agreement-update dialog. showIfNeeded
 * requests the update info. Its success callback keeps only the AGREEMENT and PRIVACY item types,
 * then shows the dialog only when four conditions hold: the server flags an update, it sends a
 * positive update time, at least one known type remains, and the stored agreement time is missing
 * or earlier. The stored time is written by recordAgreedTime in seconds and is compared directly
 * with the server time, so both must use the same unit.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.bean.AgreementUpdateData;
import com.evtanix.yuqing.bean.AgreementUpdateItem;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.dialog.privacy.AgreementUpdateDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class AgreementUpdateHelper {
    public static final AgreementUpdateHelper INSTANCE = new AgreementUpdateHelper();

    private AgreementUpdateHelper() {
    }

    // 获取隐私政策更新信息，需要时弹出更新弹窗
    public static void showIfNeeded(final FragmentActivity activity) {
        ApiClient.getInstance().checkAgreement(new ApiCallback<AgreementUpdateData>() {
            @Override
            protected void onSuccess(JSONObject jsonObject, AgreementUpdateData data) {
                // The response arrives asynchronously, so the dialog is skipped if the activity
                // was destroyed before it came back.
                if (ScreenUtils.isActivityDestroyed(activity)) {
                    return;
                }
                ArrayList<String> updateTypes = AgreementUpdateHelper.INSTANCE.buildUpdateTypes(data);
                if (!AgreementUpdateHelper.INSTANCE.needsUpdatePrompt(data, updateTypes)) {
                    return;
                }
                AgreementUpdateDialog.Factory companion = AgreementUpdateDialog.Companion;
                long updateTime = data == null ? 0 : data.getUpdateTime();
                companion.newInstance(updateTypes, updateTime).show(activity.getSupportFragmentManager(),
                        "AgreementUpdateDialog");
            }
        });
    }

    // 记录同意隐私政策的时间（秒）
    public static void recordAgreedTime() {
        // Stored in seconds because needsUpdatePrompt compares it directly with the server's
        // update time.
        SpUtils.putLong("yq_system_info", "privacy_policy_agreed_time",
                System.currentTimeMillis() / 1000);
    }

    private ArrayList<String> buildUpdateTypes(AgreementUpdateData data) {
        Iterable<AgreementUpdateItem> items = data == null ? null : data.getUpdateItems();
        // A null item list is replaced before iterating, so the loop below needs no null check.
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        Collection<String> destination = new ArrayList<>();
        for (AgreementUpdateItem updateItem : items) {
            String type = updateItem.getType();
            // Upper-casing with Locale.ROOT keeps the letters independent of the device locale.
            // Only types that pass one of the two checks below get a typeName and are added, so a
            // null or unknown type is skipped.
            String upperType = type == null ? null
                    : type.toUpperCase(Locale.ROOT);
            String typeName = null;
            if (Objects.equals(upperType, "AGREEMENT")) {
                typeName = "AGREEMENT";
            } else if (Objects.equals(upperType, "PRIVACY")) {
                typeName = "PRIVACY";
            }
            if (typeName != null) {
                destination.add(typeName);
            }
        }
        List<String> updateTypes = CollectionsKt.distinct(destination);
        return new ArrayList<>(updateTypes);
    }

    private boolean needsUpdatePrompt(AgreementUpdateData data, List<String> updateTypes) {
        if (!(data != null && data.getNeedUpdate())) {
            return false;
        }
        if (data.getUpdateTime() <= 0) {
            return false;
        }
        if (updateTypes.isEmpty()) {
            return false;
        }
        long agreedTime = SpUtils.getLongWithDefault("yq_system_info",
                "privacy_policy_agreed_time", 0L);
        // A stored time of 0 means nothing was recorded, so the prompt shows. For example, agreed
        // 100 with update 200 prompts, while agreed 200 or 300 does not.
        if (agreedTime > 0 && agreedTime >= data.getUpdateTime()) {
            return false;
        }
        return true;
    }
}
