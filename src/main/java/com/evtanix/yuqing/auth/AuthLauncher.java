/*
 * Starts an authorization screen in another installed app through an explicit Intent that carries
 * the command, appKey and appSecretKey extras. buildAuthIntent picks one of two package names.
 * Both public starters launch it with startActivityForResult under request code 10, and they
 * return false instead of throwing when the launch fails, so the caller can try the other package.
 */
package com.evtanix.yuqing.auth;

import android.app.Activity;
import android.content.Intent;

public class AuthLauncher {

    private Activity activity;

    public AuthLauncher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both packages point at the same activity class name; only the package part differs.
     */
    private Intent buildAuthIntent(boolean isSupremacyVersion, String appKey, String appSecretKey) {
        Intent intent = new Intent();
        intent.putExtra("command", "authAction");
        intent.putExtra("appKey", appKey);
        intent.putExtra("appSecretKey", appSecretKey);
        if (isSupremacyVersion) {
            intent.setClassName("com.evtanix.plat.android.supremacy",
                    "com.evtanix.plat.android.AuthLogoActivity");
        } else {
            intent.setClassName("com.evtanix.plat.android",
                    "com.evtanix.plat.android.AuthLogoActivity");
        }
        return intent;
    }

    public boolean startAuth(String appKey, String appSecretKey) {
        try {
            Intent intent = buildAuthIntent(false, appKey, appSecretKey);
            // Request code 10 must match the check in AuthManager.onActivityResult, or the reply
            // is ignored there.
            activity.startActivityForResult(intent, 10);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean startSupremacyAuth(String appKey, String appSecretKey) {
        try {
            Intent intent = buildAuthIntent(true, appKey, appSecretKey);
            activity.startActivityForResult(intent, 10);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
