// Stand-in for the in-house permission requester SDK: goes straight to the system dialog.
package com.evtanix.permission.requester.strategy;

public final class NoGrantor implements Grantor {
    private NoGrantor() {
    }

    public static NoGrantor of() {
        return new NoGrantor();
    }
}
