package device.passport2;

import android.content.Context;

/**
 * Display values of the device.
 */
public interface BuildInfoProvider2 {

    String getDensity(Context context);

    String getResolution(Context context);

    String getFontScale(Context context);
}
