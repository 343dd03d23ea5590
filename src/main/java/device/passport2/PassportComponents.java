/*
 * Bundles one app id with one instance of each device-info provider, created with the object and
 * returned by the getters, so every call on one PassportComponents gets the same provider.
 * Instances come only from Builder, the one way to set the app id; PassportManager casts its
 * ServiceProvider to this class to read that id when it is given no app id.
 */
package device.passport2;

import app.device.info.BuildInfo;
import app.device.info.DisplayInfo;
import app.device.info.NetworkDetails;
import app.device.info.StorageInfo;
import app.device.info.TelephonyInfo;
import device.passport.ServiceProvider;

/**
 * The device-info providers of one app id.
 */
public final class PassportComponents implements ServiceProvider {
    private final String appId;
    private final SimInfoProvider cardService = new TelephonyInfo();
    private final SystemInfoProvider infoService = new NetworkDetails();
    /**
     * An empty anonymous implementation, since RootInfoProvider declares no methods.
     */
    private final RootInfoProvider sessionService = new RootInfoProvider() { };
    private final BuildInfoProvider secureService = new BuildInfo();
    private final DisplayInfoProvider permissionService = new DisplayInfo();
    private final NumericInfoProvider reportService = new StorageInfo();

    private PassportComponents(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public SimInfoProvider getCardService() {
        return cardService;
    }

    @Override
    public SystemInfoProvider getInfoService() {
        return infoService;
    }

    @Override
    public RootInfoProvider getSessionService() {
        return sessionService;
    }

    @Override
    public BuildInfoProvider getSecureService() {
        return secureService;
    }

    @Override
    public DisplayInfoProvider getPermissionService() {
        return permissionService;
    }

    @Override
    public NumericInfoProvider getReportService() {
        return reportService;
    }

    public static final class Builder {
        private final String appId;

        public Builder(String appId) {
            this.appId = appId;
        }

        /**
         * Each build call makes a new instance with its own set of providers.
         */
        public ServiceProvider build() {
            return new PassportComponents(appId);
        }
    }
}
