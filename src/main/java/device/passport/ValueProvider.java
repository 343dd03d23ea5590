package device.passport;

import android.content.Context;

/**
 * DevicePassport holds a DeviceInfoCollector as its idProvider through this interface.
 */
public interface ValueProvider {

    /**
     * Get value.
     *
     * @param context The Context.
     * @return The value String.
     */
    String provide(Context context);
}
