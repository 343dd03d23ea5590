/*
 * Maps each runtime permission the app asks for to its Android permission string, a user-facing
 * label and an optional flag. PermissionUtils uses the strings to issue requests, the labels to
 * build prompts, and the flag to decide which types areAllGranted may skip. isGranted reads the
 * live grant state.
 */
package com.evtanix.yuqing.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.MainApplication;

public enum PermissionType {

    /**
     * Every constant passes false for optional, so areAllGranted checks each of them.
     */
    LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION, "位置", false),
    PHONE_STATE(android.Manifest.permission.READ_PHONE_STATE, "手机信息", false),
    CAMERA(android.Manifest.permission.CAMERA, "相机", false),
    RECORD_AUDIO(android.Manifest.permission.RECORD_AUDIO, "麦克风", false),

    EXTERNAL_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", false),
    ACCESS_COARSE_LOCATION(android.Manifest.permission.ACCESS_COARSE_LOCATION, "网络定位", false),
    ACCESS_FINE_LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION, "GPS定位", false),
    READ_STORAGE(android.Manifest.permission.READ_EXTERNAL_STORAGE, "读取存储", false),
    READ_MEDIA_IMAGES(android.Manifest.permission.READ_MEDIA_IMAGES, "读取存储", false),
    POST_NOTIFICATIONS(android.Manifest.permission.POST_NOTIFICATIONS, "通知", false);

    private final String permissionName;
    private final String description;
    private final boolean optional;

    PermissionType(String permissionName, String description, boolean optional) {
        this.permissionName = permissionName;
        this.description = description;
        this.optional = optional;
    }

    /**
     * Falls back to the application context when context is null, so callers without an activity
     * can still check.
     */
    public boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context != null ? context : MainApplication.getApplication(), permissionName) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public String getDescription() {
        return description;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public boolean isOptional() {
        return optional;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + permissionName + '\'' +
                ", desprition='" + description + '\'' +
                ", optional=" + optional +
                '}';
    }
}
