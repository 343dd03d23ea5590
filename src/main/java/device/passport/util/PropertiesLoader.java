/*
 * Loads a Properties file from the app's assets once, at construction, and answers lookups from
 * it. If the asset cannot be opened or parsed, the failure is logged, properties stays null, and
 * every lookup returns the supplied default.
 */
package device.passport.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import device.passport.log.Logger;

public class PropertiesLoader {
    private String assetName;
    private Context context;
    private Properties properties;

    public PropertiesLoader(Context _context, String _assetName) {
        context = _context;
        assetName = _assetName;
        loadProperties();
    }

    private void loadProperties() {
        if (properties == null) {
            InputStream inputStream = null;
            try {
                inputStream = context.getResources().getAssets().open(assetName);
                // The table is loaded into a local and assigned only after load succeeds, so a
                // parse error never leaves a partly filled table.
                Properties properties = new Properties();
                properties.load(inputStream);
                this.properties = properties;
            } catch (Exception e) {
                Logger.exception(e);
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public String getProperty(String key) {
        // Missing keys and a failed load both give the empty string.
        return getPropertyOrDefault(key, "");
    }

    public String getPropertyOrDefault(String key, String defaultValue) {
        if (properties != null) {
            return properties.getProperty(key, defaultValue);
        }
        return defaultValue;
    }
}
