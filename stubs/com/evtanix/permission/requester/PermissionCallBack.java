// Stand-in for the in-house permission requester SDK: receives the outcome of one request.
package com.evtanix.permission.requester;

public interface PermissionCallBack {
    void onException(Exception e);

    void onResult(PermissionResult permissionResult);
}
