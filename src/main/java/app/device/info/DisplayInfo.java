/*
 * Reports screen density, pixel size and font scale from the context's resources, as strings. Each
 * method returns an empty string when context is null.
 */
package app.device.info;

import android.content.Context;
import android.util.DisplayMetrics;

import device.passport2.DisplayInfoProvider;

public class DisplayInfo implements DisplayInfoProvider {

    @Override
    public String getDensity(Context context) {
        if (context == null) {
            return "";
        }
        else {
            // The logical density factor as a float string, e.g. "2.75", not the dpi value.
            return String.valueOf(context.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm == null) {
            return "";
        }
        else {
            // Width comes first, e.g. "1080x2340".
            return dm.widthPixels + "x" + dm.heightPixels;
        }
    }

    @Override
    public String getFontScale(Context context) {
        if (context == null) {
            return "";
        }
        // The user's font scale from the current configuration, e.g. "1.0".
        return String.valueOf(context.getResources().getConfiguration().fontScale);
    }
}
