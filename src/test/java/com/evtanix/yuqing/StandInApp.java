package com.evtanix.yuqing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.view.activity.login.ThsLoginActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The app as the splash screen leaves it after consent, on the local stand-in server's env. */
public final class StandInApp {
    private StandInApp() {
    }

    /** Picks the local server's env (ConfigManager's "configServer" 0) and records consent, as the splash screen does. */
    public static Application consent() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).edit().putInt("configServer", 0).commit();
        app.getSharedPreferences("yq_system_info", Context.MODE_PRIVATE).edit().putInt("privacy_status", 1).commit();
        return app;
    }

    /** The same, and starts the SDKs. */
    public static Context startWithConsent() {
        Context app = consent();
        // a login cookie saved just now: the start sends no cookie refresh (CookieRefreshTest lets it expire)
        app.getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).edit().putLong("save_cookie_time", System.currentTimeMillis()).commit();
        ((MainApplication) app).initSdks();
        return app;
    }

    /** Makes the stand-in's user a paid VIP member for a year (expire_time in seconds, as the app reads it), or unpaid again, in the running server's loaded data (only tests do so). */
    public static void setMember(String userId, boolean paid) {
        for (JsonElement user : StandInServer.startLocal().list("users")) {
            if (userId.equals(user.getAsJsonObject().get("userid").getAsString())) {
                JsonObject member = user.getAsJsonObject().getAsJsonObject("member");
                member.addProperty("grade", paid ? "VIP" : "COMMON");
                member.addProperty("grade_name", paid ? "VIP会员" : "普通用户");
                member.addProperty("expire_time", paid ? System.currentTimeMillis() / 1000 + 365L * 24 * 3600 : null);
            }
        }
    }

    /** Installs the broker app that ThsLoginActivity hands the sign-in to. */
    public static void addLoginBroker() {
        ComponentName broker = new ComponentName("com.evtanix.plat.android", "com.evtanix.plat.android.AuthLogoActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(broker);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(broker, new IntentFilter(Intent.ACTION_MAIN));
    }

    /** Agrees and logs in on the login screen; the broker answers with user 10001's jwt, and the app signs in. */
    public static void logInAs10001(ThsLoginActivity login) {
        login.findViewById(R.id.ivAgree).performClick();
        login.findViewById(R.id.tvLogin).performClick();
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String jwt = Base64.encodeToString("{}".getBytes(), flags) + "." + Base64.encodeToString("{\"userid\":\"10001\"}".getBytes(), flags) + ".sig";
        shadowOf(login).receiveResult(request, 10, new Intent().putExtra("code", 0).putExtra("userId", "10001").putExtra("jwt", jwt));
        Screens.waitFor(LoginHelper::isLoggedIn);
    }
}
