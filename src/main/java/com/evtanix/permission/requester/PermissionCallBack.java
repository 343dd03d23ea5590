/*
 * Receives a request's PermissionResult, or an exception PermissionRequester caught while asking.
 */
package com.evtanix.permission.requester;

import androidx.annotation.NonNull;

public interface PermissionCallBack {
    void onResult(@NonNull PermissionResult permissionResult);

    void onException(@NonNull Exception e);
}
