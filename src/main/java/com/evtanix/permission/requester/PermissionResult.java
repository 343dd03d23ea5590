/*
 * isAllGranted is true exactly when denied is empty, so a request with no names counts as all
 * granted.
 */
package com.evtanix.permission.requester;

import java.util.List;

/** Which permissions of a request were granted and which were denied. */
public final class PermissionResult {
    private final List<String> granted;
    private final List<String> denied;

    public PermissionResult(List<String> granted, List<String> denied) {
        this.granted = granted;
        this.denied = denied;
    }

    public List<String> getGranted() {
        return granted;
    }

    public List<String> getDenied() {
        return denied;
    }

    public boolean isAllGranted() {
        return denied.isEmpty();
    }
}
