// Stand-in for the in-house permission requester SDK: asks the system for the permissions that are
// not yet granted through a headless fragment and reports which ones were granted.
package com.evtanix.permission.requester;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.strategy.Grantor;

import java.util.ArrayList;
import java.util.List;

public final class PermissionRequester {
    private final FragmentActivity activity;
    private Permission permission;

    private PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester of(FragmentActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("no activity");
        }
        return new PermissionRequester(activity);
    }

    public PermissionRequester setPermission(Permission permission) {
        this.permission = permission;
        return this;
    }

    public PermissionRequester setGrantor(Grantor grantor) {
        return this;
    }

    public void requirePermission(PermissionCallBack callBack) {
        try {
            List<String> missing = new ArrayList<>();
            for (String name : permission.getNames()) {
                if (ContextCompat.checkSelfPermission(activity, name) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                callBack.onResult(split(permission.getNames(), null, null));
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.names = missing.toArray(new String[0]);
            fragment.all = permission.getNames();
            fragment.callBack = callBack;
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionRequester").commitNow();
            fragment.requestPermissions(fragment.names, 1);
        } catch (Exception e) {
            callBack.onException(e);
        }
    }

    static PermissionResult split(String[] all, String[] asked, int[] results) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String name : all) {
            boolean ok = true;
            for (int i = 0; asked != null && i < asked.length; i++) {
                if (asked[i].equals(name)) {
                    ok = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            (ok ? granted : denied).add(name);
        }
        return new PermissionResult(granted, denied);
    }

    public static final class RequestFragment extends Fragment {
        String[] names;
        String[] all;
        PermissionCallBack callBack;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null) {
                callBack.onResult(split(all, permissions, grantResults));
            }
        }
    }
}
