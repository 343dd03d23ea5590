/*
 * Persists and reads back the collector's per-app-key config in a private SharedPreferences file.
 * init must run before saveConfig or loadConfig, since both use the preferences it opens. Every
 * entry is keyed by the app key plus a suffix, so configs for different app keys sit side by side,
 * and loadConfig packs one key's entries into a StoredConfig.
 */
package sdk.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the collector's config per app key: config version, batch size, upload interval and key.
 */
public final class SharedPrefsStore {
    public static final SharedPrefsStore INSTANCE = new SharedPrefsStore();
    /** Batch size used until the server has sent a config. */
    public static final int DEFAULT_BATCH_SIZE = 50;
    /**
     * Null until init runs, and saveConfig and loadConfig then throw NullPointerException.
     */
    private SharedPreferences preferences;

    private SharedPrefsStore() {
    }

    public void init(Application application) {
        preferences = application.getSharedPreferences("hx_cbas_config", Context.MODE_PRIVATE);
    }

    public void saveConfig(String appKey, String configVersion, int batchSize, int bufferSeconds, byte[] key) {
        // apply updates the in-memory preferences at once and writes to disk in the background;
        // the key bytes are stored as NO_WRAP Base64 so loadConfig can decode them with the same
        // flag.
        preferences.edit()
                .putString(appKey + "_version", configVersion)
                .putInt(appKey + "_batch", batchSize)
                .putInt(appKey + "_buffer", bufferSeconds)
                .putString(appKey + "_key", Base64.encodeToString(key, Base64.NO_WRAP))
                .apply();
    }

    public StoredConfig loadConfig(String appKey) {
        // Entries never saved fall back to defaults, for instance a batch size of
        // DEFAULT_BATCH_SIZE (50) and 0 buffer seconds.
        return new StoredConfig(
                preferences.getString(appKey + "_version", ""),
                preferences.getInt(appKey + "_batch", DEFAULT_BATCH_SIZE),
                preferences.getInt(appKey + "_buffer", 0),
                Base64.decode(preferences.getString(appKey + "_key", ""), Base64.NO_WRAP));
    }

    public static final class StoredConfig {
        private final String first;
        private final Integer limit;
        private final int bufferSeconds;
        private final byte[] key;

        StoredConfig(String first, Integer limit, int bufferSeconds, byte[] key) {
            this.first = first;
            this.limit = limit;
            this.bufferSeconds = bufferSeconds;
            this.key = key;
        }

        /** The config version. */
        public String getFirst() {
            return first;
        }

        /** The batch size. */
        public Integer getLimit() {
            return limit;
        }

        public int getBufferSeconds() {
            return bufferSeconds;
        }

        public byte[] getKey() {
            return key;
        }
    }
}
