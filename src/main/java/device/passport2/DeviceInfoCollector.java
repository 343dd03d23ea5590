/*
 * Builds the JSON device description sent with a passport request by asking five providers of the
 * ServiceProvider for values and putting each under a fixed key. A new JsonBuilder is made on each
 * provide call, so calls share no state, and the providers are fetched again each time.
 * PassportManager.fetch parses the returned string back into a JSONObject and nests it under
 * "device".
 */
package device.passport2;

import android.content.Context;

import device.passport.ServiceProvider;
import device.passport.ValueProvider;
import device.passport.util.JsonBuilder;

/**
 * The device description a passport is issued for, as JSON.
 */
public final class DeviceInfoCollector implements ValueProvider {
    private final ServiceProvider services;

    public DeviceInfoCollector(ServiceProvider services) {
        this.services = services;
    }

    /**
     * Only a subset of each provider's values goes out; of the display provider, for example,
     * resolution and density are sent but font scale is not.
     */
    @Override
    public String provide(Context context) {
        BuildInfoProvider build = services.getSecureService();
        DisplayInfoProvider display = services.getPermissionService();
        NumericInfoProvider sizes = services.getReportService();
        SimInfoProvider sim = services.getCardService();
        SystemInfoProvider network = services.getInfoService();
        JsonBuilder json = new JsonBuilder();
        json.putString("manufacturer", build.getManufacturer());
        json.putString("brand", build.getBrand());
        json.putString("model", build.getModel());
        json.putString("device", build.getDevice());
        json.putString("hardware", build.getHardware());
        json.putString("fingerprint", build.getFingerprint());
        json.putString("abis", build.getSupportedAbis());
        json.putInt("cpuCores", build.getCpuCoreCount());
        json.putString("imei", build.getIMEI(context));
        json.putString("resolution", display.getResolution(context));
        json.putString("density", display.getDensity(context));
        // Sizes are doubles and go in as JSON numbers, not strings.
        json.putDouble("totalMemory", sizes.getTotalMemory(context));
        json.putDouble("totalStorage", sizes.getTotalInternalStorage(context));
        json.putInt("simCount", sim.getSimCardCount(context));
        json.putString("operator", sim.getOperatorName(context));
        json.putString("network", network.getNetworkTypeName(context));
        return json.toJsonString();
    }
}
