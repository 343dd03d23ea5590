/*
 * Builds one-line text summaries of device, network and security state, each as space-separated
 * [key/value] pairs. Values are read from the helper classes at call time, put into a Kotlin map
 * in a fixed key order, and joined through a per-summary formatter, so every call reflects current
 * state and nothing is cached.
 */
package com.evtanix.yuqing.utils;

import android.app.Application;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.user.OperatorsInfoDTO;
import com.evtanix.yuqing.common2.DeviceInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.login.LoginHelper;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/** Device info reporting utilities */
public final class DeviceInfoReporter {
    public static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();

    private DeviceInfoReporter() {}

    /** 获取系统硬件/应用环境信息片段 */
    public static String getDeviceInfoSummary() {
        Application context = MainApplication.getApplication();
        // mapOf with several pairs keeps insertion order, so keys print as listed; with separator
        // " ", empty prefix and postfix and limit -1 nothing is cut and the "..." marker never
        // appears.
        return CollectionsKt.joinToString(MapsKt.mapOf(
                TuplesKt.to("yq_project", ScreenUtils.getProjectName(context)),
                TuplesKt.to("os-ver", DeviceInfo.getOsVersion()),
                TuplesKt.to("device-brand", DeviceInfo.getDeviceBrand()),
                TuplesKt.to("device-name", DeviceInfo.getDeviceName()),
                TuplesKt.to("screen-pix", ResourceUtils.getScreenResolution()),
                TuplesKt.to("screen-scale", ResourceUtils.getDensityBucket()),
                TuplesKt.to("screen-dpi", ResourceUtils.getDensityDpi()),
                TuplesKt.to("screen-mode", NightModeUtils.getThemeName()),
                TuplesKt.to("location", LocationUtil.getLocation()),
                TuplesKt.to("device-id", CommonUtils2.getEncodedUuid(context))
        ).entrySet(), " ", "", "", -1, "...", DeviceEntryFormatter.INSTANCE);
    }

    public static String getNetworkInfoSummary() {
        Application context = MainApplication.getApplication();
        OperatorsInfoDTO operatorsInfo = LoginHelper.INSTANCE.getOperatorsInfo();
        // Missing operator info or a null name both become UNKNOWN, e.g. without login data the
        // summary ends with [operator/UNKNOWN].
        String operatorName = operatorsInfo == null ? null : operatorsInfo.getOperatorName();
        if (operatorName == null) {
            operatorName = "UNKNOWN";
        }
        return CollectionsKt.joinToString(MapsKt.mapOf(
                TuplesKt.to("type", ContextExtensionsKt.getNetworkType(context)),
                TuplesKt.to("vpn-on", ContextExtensionsKt.isVpnConnected(context)),
                TuplesKt.to("operator", operatorName)
        ).entrySet(), " ", "", "", -1, "...", NetworkEntryFormatter.INSTANCE);
    }

    public static String getSecuritySummary() {
        // A single entry, so the result is just [jail-broken/value] with no separator.
        return CollectionsKt.joinToString(MapsKt.mapOf(
                TuplesKt.to("jail-broken", ResourceUtils.isRooted())
        ).entrySet(), " ", "", "", -1, "...", SecurityEntryFormatter.INSTANCE);
    }
}
