package com.evtanix.permission.requester.strategy;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.Permission;

/** Decides what the user sees before the system request; calls proceed to go on with it. */
public interface Grantor {
    void grant(FragmentActivity activity, Permission permission, Runnable proceed);
}
