package device.passport2;

import android.content.Context;

/**
 * Display values of the device.
 */
public interface DisplayInfoProvider {

    String getDensity(Context context);

    String getResolution(Context context);

    String getFontScale(Context context);
}
