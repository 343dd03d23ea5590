/*
 * Declares storage and memory sizes as doubles; of these, DeviceInfoCollector sends only total
 * memory and total internal storage.
 */
package device.passport2;

import android.content.Context;

/**
 * Storage and memory sizes of the device.
 */
public interface NumericInfoProvider {

    double getAvailableInternalStorage(Context context);

    double getCacheSize(Context context);

    double getAvailableSdStorage(Context context);

    double getTotalSdStorage(Context context);

    double getTotalInternalStorage(Context context);

    double getAvailableMemory(Context context);

    double getTotalMemory(Context context);
}
