/*
 * Gives each install one random UUID string as its device id. The first call reads it from a
 * private preferences file or creates and saves a new one, and later calls return the cached
 * field.
 */
package app.common.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A device id made once per install and kept in preferences.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();
    private String udid;

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getUdid(Context context) {
        if (udid == null) {
            SharedPreferences preferences = context.getSharedPreferences("hx_cbas_device", Context.MODE_PRIVATE);
            udid = preferences.getString("udid", null);
            if (udid == null) {
                udid = UUID.randomUUID().toString();
                // apply() saves in the background, but the field already holds the id, so later
                // calls here return it without reading the file.
                preferences.edit().putString("udid", udid).apply();
            }
        }
        return udid;
    }
}
