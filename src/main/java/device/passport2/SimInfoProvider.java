/*
 * Declares SIM and baseband values; DeviceInfoCollector sends only the SIM card count, as an int,
 * and the operator name.
 */
package device.passport2;

import android.content.Context;

/**
 * SIM and baseband values of the device.
 */
public interface SimInfoProvider {

    String getBaseBandVersion(Context context);

    String getReservedSimInfo(Context context);

    String getNetworkCountryIso(Context context);

    String getSimCountryIso(Context context);

    int getDualCardState(Context context);

    int getSimCardCount(Context context);

    String getOperatorName(Context context);
}
