/*
 * Drives an authorization round trip with an external app. startAuth checks its input, tries the
 * normal package and then the supremacy package through AuthLauncher, and sets pending when either
 * launch succeeds. The hosting Activity must forward its onActivityResult calls here. A result is
 * consumed only while pending and only with request code 10 and result code 10; that clears
 * pending and reports success or failure to the single listener. setListener must be called before
 * startAuth, or startAuth does nothing. isAuthAvailable lets callers check beforehand whether
 * either activity can be resolved.
 */
package com.evtanix.yuqing.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AuthManager {

    private AuthLauncher launcher;
    /**
     * True from a successful launch until a matching result arrives; results that come while it is
     * false are ignored.
     */
    private boolean pending = false;

    private AuthListener listener;

    public AuthManager(Activity activity) {
        // With a null activity no launcher is created, and startAuth then returns without calling
        // the listener at all.
        if (activity != null) {
            this.launcher = new AuthLauncher(activity);
        }
    }

    public static boolean isAuthAvailable(Context context) {
        return hasAuthActivity(context) || hasSupremacyAuthActivity(context);
    }

    private static boolean hasAuthActivity(Context context) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        intent.setClassName("com.evtanix.plat.android", "com.evtanix.plat.android.AuthLogoActivity");
        // A null resolve result means this package and activity cannot be found on the device.
        return (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);
    }

    private static boolean hasSupremacyAuthActivity(Context context) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();
        intent.setClassName("com.evtanix.plat.android.supremacy",
                "com.evtanix.plat.android.AuthLogoActivity");
        return (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pending) {
            // Any other request or result code leaves pending unchanged and calls no listener.
            if (requestCode == 10 && resultCode == 10) {
                pending = false;
                if (listener != null) {
                    if (data == null) {
                        listener.onAuthFailed(-3, "auth fail: jwt is empty");
                    } else {
                        String jwt = data.getStringExtra("jwt");
                        String msg = "";
                        // A missing code extra defaults to -2, so a reply without a code is
                        // treated as a user cancel with the message "cancel".
                        int code = data.getIntExtra("code", -2);
                        if (code == -2) {
                            msg = "cancel";
                        } else {
                            msg = data.getStringExtra("msg");
                        }
                        // Code 0 with a non-empty jwt is the only success; code 0 with an empty
                        // jwt reports -3, and any other code goes to onAuthFailed with the
                        // returned msg.
                        if (code == 0) {
                            if (TextUtils.isEmpty(jwt)) {
                                listener.onAuthFailed(-3, "auth fail: jwt is empty");
                            } else {
                                String userId = data.getStringExtra("userId");
                                String nick = data.getStringExtra("nick");
                                String avatarUrl = data.getStringExtra("avatarUrl");
                                listener.onAuthSuccess(code, msg,
                                        new AuthLoginResult(userId, jwt, nick, avatarUrl));
                            }
                        } else {
                            listener.onAuthFailed(code, msg);
                        }
                    }
                }
            }
        }
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void startAuth(String appKey, String appSecretKey) {
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(appKey)) {
            listener.onAuthFailed(-1, "appKey is invalid");
            return;
        }

        if (launcher != null) {
            // Reset first so that a failed launch leaves no stale pending state from an earlier
            // attempt.
            pending = false;
            if (launcher.startAuth(appKey, appSecretKey)) {
                pending = true;
            } else if (launcher.startSupremacyAuth(appKey, appSecretKey)) {
                pending = true;
            } else {
                listener.onAuthFailed(-5, "can not find app");
            }
        }
    }
}
