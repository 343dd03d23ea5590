/*
 * Stores the latest app-update check response and answers questions about it. fetchUpdateCheck
 * requests the data, posts a MessageEvent with code 10, stores the result, and runs the caller's
 * callback from onComplete. hasUpdate reports an update only when isNewerVersion finds the remote
 * version newer than the installed one. It also requires that the device's vendor channel (Huawei,
 * Xiaomi, Oppo or Vivo) does not list that same remote version as its examine version.
 * isExamineMatched answers a different question: whether the examine version for this device's
 * channel equals the installed version, with a generic field used for other devices.
 */
package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.UpdateCheckData;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.SystemHelper;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public final class UpdateChecker {
    /**
     * Null until the first response is stored; every reader here handles null.
     */
    private static UpdateCheckData updateCheckData;
    public static final UpdateChecker INSTANCE = new UpdateChecker();

    private UpdateChecker() {
    }

    private final boolean isChannelExamineMatched() {
        // Dispatches by device vendor in the order Huawei, Xiaomi, Oppo, Vivo. Any other device
        // gives false, so hasUpdate then depends only on the version comparison.
        return SystemHelper.isHuaweiDevice() ? isHuaweiExamineMatched() : SystemHelper.isXiaomiDevice() ? isXiaomiExamineMatched() : SystemHelper.isOppoDevice() ? isOppoExamineMatched() : SystemHelper.isVivoDevice() ? isVivoExamineMatched() : false;
    }

    // Compares dot-separated version numbers part by part; missing or non-numeric parts count as 0.
    private final boolean isNewerVersion(String remoteVersion) {
        try {
            String appVersionName = ScreenUtils.getAppVersionName(MainApplication.getApplication());
            Iterable localSplit = StringsKt.split(appVersionName, new String[]{"."}, false, 0);
            ArrayList localParts = new ArrayList(CollectionsKt.collectionSizeOrDefault(localSplit, 10));
            Iterator it = localSplit.iterator();
            while (it.hasNext()) {
                // Each part becomes an Integer, or null when it is not a number; for example
                // "2.1b" splits into 2 and null.
                localParts.add(StringsKt.toIntOrNull((String) it.next()));
            }
            Iterable remoteSplit = StringsKt.split(remoteVersion, new String[]{"."}, false, 0);
            ArrayList remoteParts = new ArrayList(CollectionsKt.collectionSizeOrDefault(remoteSplit, 10));
            Iterator remoteIt = remoteSplit.iterator();
            while (remoteIt.hasNext()) {
                remoteParts.add(StringsKt.toIntOrNull((String) remoteIt.next()));
            }
            // The loop runs over the remote parts only, so extra local parts are ignored. Local
            // 1.2.5 against remote 1.2 compares 1 with 1 and 2 with 2, then returns false.
            int lastIndex = remoteParts.size() - 1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    int next = index + 1;
                    Integer local = (Integer) CollectionsKt.getOrNull(localParts, index);
                    int localValue = local == null ? 0 : local.intValue();
                    Integer remote = (Integer) CollectionsKt.getOrNull(remoteParts, index);
                    // The first smaller local part means newer. Local 1.2 against remote 1.2.1
                    // reaches index 2, where the missing local part counts as 0, which is less
                    // than 1, so the result is true.
                    if (localValue < (remote == null ? 0 : remote.intValue())) {
                        return true;
                    }
                    Integer localAgain = (Integer) CollectionsKt.getOrNull(localParts, index);
                    int localValueAgain = localAgain == null ? 0 : localAgain.intValue();
                    Integer remoteAgain = (Integer) CollectionsKt.getOrNull(remoteParts, index);
                    // The first larger local part means not newer. Local 1.10 against remote 1.9
                    // returns false at index 1 because 10 > 9, a numeric comparison rather than a
                    // text comparison.
                    if (localValueAgain > (remoteAgain == null ? 0 : remoteAgain.intValue())) {
                        return false;
                    }
                    // All remote parts matched, so equal versions do not count as newer.
                    if (next > lastIndex) {
                        return false;
                    }
                    index = next;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // Any exception while reading or splitting either version gives false, meaning no
            // update.
            e.printStackTrace();
            return false;
        }
    }

    public static final UpdateCheckData getUpdateCheckData() {
        return updateCheckData;
    }

    public static final boolean hasUpdate() {
        UpdateChecker updateChecker = INSTANCE;
        UpdateCheckData current = updateCheckData;
        // Example: installed 1.0, remote 1.1, and a Huawei device whose huawei_examine is 1.1
        // gives false. With huawei_examine 1.0 or null it gives true.
        if (current != null && updateChecker.isNewerVersion(current.getVersion()) && !updateChecker.isChannelExamineMatched()) {
            return true;
        }
        return false;
    }

    private final boolean isHuaweiExamineMatched() {
        String examine;
        String version;
        // The device check is repeated, so the method returns false on other vendors even when
        // called directly. It compares the vendor examine value with the remote version, not the
        // installed one, and Intrinsics.areEqual treats two nulls as equal.
        if (SystemHelper.isHuaweiDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current == null) {
                examine = null;
            } else {
                examine = current.getHuawei_examine();
            }
            UpdateCheckData latest = updateCheckData;
            if (latest != null) {
                version = latest.getVersion();
            } else {
                version = null;
            }
            if (Intrinsics.areEqual(examine, version)) {
                return true;
            }
        }
        return false;
    }

    // Whether the examine version configured for this device's channel equals the installed version.
    public static final boolean isExamineMatched() {
        String examine = null;
        boolean areEqual;
        // This compares with the installed version name, unlike the private vendor checks used by
        // hasUpdate. Devices of no listed vendor use the generic examine field.
        String appVersionName = ScreenUtils.getAppVersionName(MainApplication.getApplication());
        if (SystemHelper.isHuaweiDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current != null) {
                examine = current.getHuawei_examine();
            }
            // With no stored data, examine stays null and the result is false unless the version
            // name is also null.
            areEqual = Intrinsics.areEqual(examine, appVersionName);
        } else if (SystemHelper.isXiaomiDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current != null) {
                examine = current.getXiaomi_examine();
            }
            areEqual = Intrinsics.areEqual(examine, appVersionName);
        } else if (SystemHelper.isOppoDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current != null) {
                examine = current.getOppo_examine();
            }
            areEqual = Intrinsics.areEqual(examine, appVersionName);
        } else if (SystemHelper.isVivoDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current != null) {
                examine = current.getVivo_examine();
            }
            areEqual = Intrinsics.areEqual(examine, appVersionName);
        } else {
            UpdateCheckData current = updateCheckData;
            if (current != null) {
                examine = current.getExamine();
            }
            areEqual = Intrinsics.areEqual(examine, appVersionName);
        }
        return areEqual;
    }

    private final boolean isOppoExamineMatched() {
        String examine;
        String version;
        // Same check as for Huawei, using oppo_examine.
        if (SystemHelper.isOppoDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current == null) {
                examine = null;
            } else {
                examine = current.getOppo_examine();
            }
            UpdateCheckData latest = updateCheckData;
            if (latest != null) {
                version = latest.getVersion();
            } else {
                version = null;
            }
            if (Intrinsics.areEqual(examine, version)) {
                return true;
            }
        }
        return false;
    }

    private final boolean isVivoExamineMatched() {
        String examine;
        String version;
        // Same check as for Huawei, using vivo_examine.
        if (SystemHelper.isVivoDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current == null) {
                examine = null;
            } else {
                examine = current.getVivo_examine();
            }
            UpdateCheckData latest = updateCheckData;
            if (latest != null) {
                version = latest.getVersion();
            } else {
                version = null;
            }
            if (Intrinsics.areEqual(examine, version)) {
                return true;
            }
        }
        return false;
    }

    private final boolean isXiaomiExamineMatched() {
        String examine;
        String version;
        // Same check as for Huawei, using xiaomi_examine.
        if (SystemHelper.isXiaomiDevice()) {
            UpdateCheckData current = updateCheckData;
            if (current == null) {
                examine = null;
            } else {
                examine = current.getXiaomi_examine();
            }
            UpdateCheckData latest = updateCheckData;
            if (latest != null) {
                version = latest.getVersion();
            } else {
                version = null;
            }
            if (Intrinsics.areEqual(examine, version)) {
                return true;
            }
        }
        return false;
    }

    public static final void setUpdateCheckData(UpdateCheckData data) {
        updateCheckData = data;
    }

    public static final void fetchUpdateCheck(final Function0<Unit> callback) {
        RequestApi.getInstance().checkAppUpdate(new SingleDataCallback<UpdateCheckData>() {
            @Override
            protected void onDataParsed(JSONObject dataJsonObject, UpdateCheckData data) {
                // MessageEvent(10) is posted first, and the data is stored only after the post
                // call returns.
                EventBus.post(new MessageEvent(10));
                // A null result clears any earlier stored response.
                UpdateChecker.setUpdateCheckData(data);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The callback runs after the base class's onComplete, and only when one was
                // passed.
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }
}
