package com.evtanix.permission.requester.strategy;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.Permission;

/** Goes straight to the system request, with no explanation shown first. */
public final class NoGrantor implements Grantor {
    public static NoGrantor of() {
        return new NoGrantor();
    }

    @Override
    public void grant(FragmentActivity activity, Permission permission, Runnable proceed) {
        proceed.run();
    }
}
