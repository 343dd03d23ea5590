package device.passport.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Check if has permission granted already.
     *
     * @param context The context.
     * @param permissionName permission name string.
     * @return true if has permission granted already.
     */
    public static boolean hasPermission(Context context, String permissionName) {
        // A null context returns false instead of throwing.
        return context != null
                && PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(context, permissionName);
    }

    /**
     * Check if has PhoneState permission.
     *
     * @param context The context.
     * @return true if has permission already.
     */
    @SuppressLint("MissingPermission")
    public static boolean hasPhoneStatePermission(Context context) {
        // SimCardDetector checks this only on API 23 or higher.
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }
}
