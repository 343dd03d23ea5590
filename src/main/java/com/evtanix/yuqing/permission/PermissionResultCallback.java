/*
 * Receives the outcome of a permission request made through PermissionUtils.
 */
package com.evtanix.yuqing.permission;

import androidx.annotation.NonNull;

import com.evtanix.permission.requester.PermissionResult;

public interface PermissionResultCallback {
    void onResult(@NonNull PermissionResult permissionResult);
}
