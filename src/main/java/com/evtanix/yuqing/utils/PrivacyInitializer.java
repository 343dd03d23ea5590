/*
 * Configures the privacy SDK at startup and again later. init builds a default PrivacyConfig,
 * raises its identifier levels only if the user has accepted the privacy terms, registers the
 * config and starts the proxy. updatePrivacy applies the same levels to the config held by the
 * running service and pushes it back.
 */
package com.evtanix.yuqing.utils;

import android.util.Log;

import com.evtanix.yuqing.ExternalPrivacySimple;
import com.evtanix.yuqing.MainApplication;
import com.zenvivo.android.b2c.privacy.plugin.sdk.PrivacyProxy;
import com.zenvivo.android.b2c.privacy.provider.PrivacyConfig;
import com.zenvivo.android.b2c.privacy.provider.PrivacyResolver;
import com.zenvivo.android.b2c.privacy.provider.PrivacyService;

public final class PrivacyInitializer {
    public static final PrivacyInitializer INSTANCE = new PrivacyInitializer();

    private PrivacyInitializer() {
    }

    public static void init() {
        PrivacyConfig privacyConfig = new PrivacyConfig.Builder().build();
        if (CommonUtils2.isPrivacyAccepted()) {
            INSTANCE.applyPrivacyLevels(privacyConfig);
            Log.d("PrivacyInitializer", "initPrivacy");
        }
        PrivacyResolver.registerApp(privacyConfig);
        PrivacyProxy.init(MainApplication.getApplication(), new ExternalPrivacySimple());
    }

    private void applyPrivacyLevels(PrivacyConfig config) {
        // Android ID and MAC address get level 1 and the other five identifiers get level 2; init
        // and updatePrivacy share these values.
        config.allowLevelAndroidID = 1;
        config.allowLevelMacAddress = 1;
        config.allowLevelIMEI = 2;
        config.allowLevelIMSI = 2;
        config.allowLevelICCID = 2;
        config.allowLevelInstallAppList = 2;
        config.allowLevelRunningAppList = 2;
    }

    public static void updatePrivacy() {
        PrivacyService service = PrivacyResolver.getService();
        // Does nothing while the service or its config is absent.
        if (service != null) {
            PrivacyConfig privacyConfig = service.getPrivacyConfig();
            if (privacyConfig != null) {
                Log.d("PrivacyInitializer", "updatePrivacy");
                INSTANCE.applyPrivacyLevels(privacyConfig);
                service.updatePrivacyConfig(privacyConfig);
            }
        }
    }
}
