/*
 * The call order is of, setPermission, optionally setGrantor, then requirePermission.
 * requirePermission sorts the names by their current state and reports at once when none is
 * denied. Otherwise the Grantor decides, and its proceed attaches a headless RequestFragment whose
 * launcher asks the system for every name. The fragment sorts the answer, removes itself and
 * reports to the callback.
 */
package com.evtanix.permission.requester;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.strategy.Grantor;
import com.evtanix.permission.requester.strategy.NoGrantor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Asks the system for a Permission through a headless fragment and reports a PermissionResult. */
public final class PermissionRequester {
    private final FragmentActivity activity;
    private Permission permission;
    /**
     * Defaults to NoGrantor, so without setGrantor the system dialog comes straight away.
     */
    private Grantor grantor = NoGrantor.of();

    private PermissionRequester(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionRequester of(FragmentActivity activity) {
        return new PermissionRequester(activity);
    }

    public PermissionRequester setPermission(Permission permission) {
        this.permission = permission;
        return this;
    }

    public PermissionRequester setGrantor(Grantor grantor) {
        this.grantor = grantor;
        return this;
    }

    /**
     * setPermission must come first; otherwise the loop throws and the exception goes to
     * onException. The try covers only work done before this method returns, so failures in a
     * proceed that a Grantor runs later fall outside it.
     */
    public void requirePermission(PermissionCallBack callBack) {
        try {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String name : permission.getPermissions()) {
                (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED ? granted : denied).add(name);
            }
            if (denied.isEmpty()) {
                callBack.onResult(new PermissionResult(granted, denied));
                return;
            }
            grantor.grant(activity, permission, () -> {
                RequestFragment fragment = new RequestFragment(callBack);
                // commitNow attaches the fragment synchronously, so it reaches the created state
                // that launch needs before launch is called.
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_requester").commitNow();
                // Every name is requested, including ones already granted, so the final result
                // covers the whole request.
                fragment.launcher.launch(permission.getPermissions());
            });
        } catch (Exception e) {
            callBack.onException(e);
        }
    }

    public static final class RequestFragment extends Fragment {
        private final PermissionCallBack callBack;
        final ActivityResultLauncher<String[]> launcher;

        /**
         * Used when the system recreates the fragment. That instance has no callback, so its
         * result is dropped.
         */
        public RequestFragment() {
            this(null);
        }

        RequestFragment(PermissionCallBack callBack) {
            this.callBack = callBack;
            this.launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onGrants);
        }

        private void onGrants(Map<String, Boolean> grants) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (Map.Entry<String, Boolean> entry : grants.entrySet()) {
                (Boolean.TRUE.equals(entry.getValue()) ? granted : denied).add(entry.getKey());
            }
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callBack != null) {
                callBack.onResult(new PermissionResult(granted, denied));
            }
        }
    }
}
