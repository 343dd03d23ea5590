/*
 * Declares network values of the device; DeviceInfoCollector sends only the network type name,
 * under the key "network", and none of the other members.
 */
package device.passport2;

import android.content.Context;

/**
 * Network values of the device.
 */
public interface SystemInfoProvider {

    String getNetworkTypeName(Context context);

    double getTotalReceivedTraffic();

    String getPhoneType(Context context);

    String getReservedNetworkValue();

    String getReservedNetworkInfo(Context context);

    String getReservedNetworkText(Context context);

    boolean isNetworkAvailable(Context context);

    boolean isProxyEnabled(Context context);

    boolean isReservedNetworkFlag();

    String getNetmask(Context context);

    String getGateway(Context context);

    String getMccMnc(Context context);
}
