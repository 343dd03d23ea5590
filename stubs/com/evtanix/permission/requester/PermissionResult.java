// Stand-in for the in-house permission requester SDK: which of the asked permissions were granted.
package com.evtanix.permission.requester;

import java.util.List;

public final class PermissionResult {
    private final List<String> granted;
    private final List<String> denied;

    public PermissionResult(List<String> granted, List<String> denied) {
        this.granted = granted;
        this.denied = denied;
    }

    public boolean isAllGranted() {
        return denied.isEmpty();
    }

    public List<String> getGranted() {
        return granted;
    }

    public List<String> getDenied() {
        return denied;
    }
}
