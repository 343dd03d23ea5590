/*
 * Caches the server's version-check result in a static field and answers update and review
 * questions from it. fetchUpdateInfo posts event message 10 and replaces the cache on success, and
 * it runs the optional callback from onComplete. hasUpdate returns false until a fetch succeeds or
 * setUpdateInfo is called. After that, it offers an update only when the configured version is
 * numerically higher than the installed one and is not the version marked as under review for the
 * device's brand. isChannelExamined instead asks whether the installed version is the reviewed
 * one, using a generic review field on other brands.
 */
package com.evtanix.yuqing.utils.remoteconfig;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.UpdateCheckData;
import com.evtanix.yuqing.network.ApiCallback;
import com.evtanix.yuqing.network.ApiClient;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.SystemHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * Holds the app version-update check result fetched from the server.
 */
public final class AppUpdateChecker {

    /**
     * Null until the first successful fetch or a setUpdateInfo call; read by every query below.
     */
    private static UpdateCheckData updateInfo;
    public static final AppUpdateChecker INSTANCE = new AppUpdateChecker();

    private AppUpdateChecker() {
    }

    /**
     * Whether a newer app version is available and it is not under review on this device's channel.
     */
    public static boolean hasUpdate() {
        // Example: installed 1.2.0 with configured 1.3 counts as lower. If 1.3 is also this
        // brand's review version, the update is still hidden.
        UpdateCheckData info = updateInfo;
        return info != null
                && INSTANCE.isVersionLower(info.getVersion())
                && !INSTANCE.matchesChannel();
    }

    /**
     * Re-fetches the version/channel configuration from the server.
     *
     * @param onComplete optional callback invoked when the request finishes
     */
    public static void fetchUpdateInfo(final Function0<Unit> onComplete) {
        ApiClient.getInstance().checkAppUpdate(new ApiCallback<UpdateCheckData>() {
            @Override
            protected void onComplete() {
                // The base class handling runs before the caller's callback.
                super.onComplete();
                if (onComplete != null) {
                    onComplete.invoke();
                }
            }

            @Override
            protected void onSuccess(JSONObject root, UpdateCheckData info) {
                // The event is posted before setUpdateInfo runs, so a listener must not rely on
                // the new value already being stored when it is notified.
                EventBus.post(new MessageEvent(10));
                AppUpdateChecker.setUpdateInfo(info);
            }
        });
    }

    /**
     * The channel configuration currently held in memory, or {@code null} if not yet fetched.
     */
    public static UpdateCheckData getUpdateInfo() {
        return updateInfo;
    }

    /**
     * Whether the latest version is the one under review on this device's channel
     * (Huawei / Xiaomi / OPPO / Vivo); false on other devices.
     */
    private boolean matchesChannel() {
        // Brands are checked in a fixed order and the first match decides. Each helper re-checks
        // its own brand, so calling one directly on another brand returns false.
        if (SystemHelper.isHuaweiDevice()) {
            return isHuaweiExamined();
        }
        if (SystemHelper.isXiaomiDevice()) {
            return isXiaomiExamined();
        }
        if (SystemHelper.isOppoDevice()) {
            return isOppoExamined();
        }
        if (SystemHelper.isVivoDevice()) {
            return isVivoExamined();
        }
        return false;
    }

    /**
     * Whether the installed version is the one under review on this device's channel.
     */
    public static boolean isChannelExamined() {
        UpdateCheckData info;
        // Compares against the installed version name, whereas the private helpers compare against
        // the configured latest version.
        String installed = ScreenUtils.getVersionName(MainApplication.getInstance());
        if (SystemHelper.isHuaweiDevice()) {
            info = updateInfo;
            return Objects.equals(info == null ? null : info.getHuawei_examine(),
                    installed);
        }
        if (SystemHelper.isXiaomiDevice()) {
            info = updateInfo;
            return Objects.equals(info == null ? null : info.getXiaomi_examine(),
                    installed);
        }
        if (SystemHelper.isOppoDevice()) {
            info = updateInfo;
            return Objects.equals(info == null ? null : info.getOppo_examine(),
                    installed);
        }
        if (SystemHelper.isVivoDevice()) {
            info = updateInfo;
            return Objects.equals(info == null ? null : info.getVivo_examine(),
                    installed);
        }
        // Devices of none of the four brands use the generic review field.
        info = updateInfo;
        return Objects.equals(info == null ? null : info.getExamine(), installed);
    }

    private boolean isHuaweiExamined() {
        if (!SystemHelper.isHuaweiDevice()) {
            return false;
        }
        UpdateCheckData info = updateInfo;
        // Compares this brand's review version with the latest configured version rather than the
        // installed one.
        return Objects.equals(info == null ? null : info.getHuawei_examine(), info == null ? null : info.getVersion());
    }

    private boolean isXiaomiExamined() {
        if (!SystemHelper.isXiaomiDevice()) {
            return false;
        }
        UpdateCheckData info = updateInfo;
        return Objects.equals(info == null ? null : info.getXiaomi_examine(), info == null ? null : info.getVersion());
    }

    private boolean isOppoExamined() {
        if (!SystemHelper.isOppoDevice()) {
            return false;
        }
        UpdateCheckData info = updateInfo;
        return Objects.equals(info == null ? null : info.getOppo_examine(), info == null ? null : info.getVersion());
    }

    private boolean isVivoExamined() {
        if (!SystemHelper.isVivoDevice()) {
            return false;
        }
        UpdateCheckData info = updateInfo;
        return Objects.equals(info == null ? null : info.getVivo_examine(), info == null ? null : info.getVersion());
    }

    /**
     * Whether the installed version is lower than {@code configVersion}, comparing the
     * dot-separated parts as numbers; missing or non-numeric parts count as 0.
     */
    private boolean isVersionLower(String configVersion) {
        try {
            String installedVersion = ScreenUtils.getVersionName(MainApplication.getInstance());
            // Example: installed "1.2" vs config "1.2.1" matches at indexes 0 and 1, then the
            // missing installed third part counts as 0 < 1, giving true. Installed "1.10" vs "1.9"
            // gives false because 10 > 9 at index 1.
            List<String> installed = StringsKt.split(installedVersion, new String[]{"."}, false, 0);
            List<Integer> installedNums = new ArrayList<>(installed.size());
            Iterator<String> iterator = installed.iterator();
            while (iterator.hasNext()) {
                installedNums.add(StringsKt.toIntOrNull(iterator.next()));
            }
            List<String> configTokens = StringsKt.split(configVersion, new String[]{"."}, false, 0);
            List<Integer> configNums = new ArrayList<>(configTokens.size());
            Iterator<String> configIterator = configTokens.iterator();
            while (configIterator.hasNext()) {
                configNums.add(StringsKt.toIntOrNull(configIterator.next()));
            }
            // The loop walks only up to the config version's length, so extra installed parts are
            // ignored: installed 1.2.5 vs config 1.2 is not lower. If the config list has no
            // parts, the loop is skipped and the result is false.
            int lastIndex = configNums.size() - 1;
            if (lastIndex >= 0) {
                int index = 0;
                while (true) {
                    int nextIndex = index + 1;
                    Integer installedPart = CollectionsKt.getOrNull(installedNums, index);
                    int installedValue = installedPart == null ? 0 : installedPart.intValue();
                    Integer configPart = CollectionsKt.getOrNull(configNums, index);
                    if (installedValue < (configPart == null ? 0 : configPart.intValue())) {
                        return true;
                    }
                    Integer installedPartAgain = CollectionsKt.getOrNull(installedNums, index);
                    int installedValueAgain = installedPartAgain == null ? 0 : installedPartAgain.intValue();
                    Integer configPartAgain = CollectionsKt.getOrNull(configNums, index);
                    if (installedValueAgain > (configPartAgain == null ? 0 : configPartAgain.intValue())) {
                        return false;
                    }
                    if (nextIndex > lastIndex) {
                        break;
                    }
                    index = nextIndex;
                }
            }
        } catch (Exception e) {
            // Any exception is logged, and the method then reports no update.
            e.printStackTrace();
        }
        return false;
    }

    public static void setUpdateInfo(UpdateCheckData updateInfo) {
        AppUpdateChecker.updateInfo = updateInfo;
    }

}
