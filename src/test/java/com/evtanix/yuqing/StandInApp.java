package com.evtanix.yuqing;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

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
}
