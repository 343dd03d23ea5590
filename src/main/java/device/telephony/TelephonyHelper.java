/*
 * A single shared instance reads phone identifiers through the system TelephonyManager, turning
 * both a null value and any exception into an empty string and logging the exception as a warning,
 * so getImei and getSubscriberId never return null. getImsi returns the same value as
 * getSubscriberId, and getDeviceCode hands off to ScreenUtils.
 */
package device.telephony;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.evtanix.yuqing.common2.ScreenUtils;

import device.passport.log.Logger;

/**
 * Phone identifiers; "" when the phone permission is missing or the system refuses them.
 */
public final class TelephonyHelper {
    private static final TelephonyHelper INSTANCE = new TelephonyHelper();

    private TelephonyHelper() {
    }

    public static TelephonyHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The lint suppressions only silence build warnings; a missing permission still throws at run
     * time, which the catch below turns into "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        try {
            String imei = manager(context).getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Logger.warn("getImei: " + e);
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImsi(Context context) {
        return getSubscriberId(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getSubscriberId(Context context) {
        try {
            String id = manager(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            Logger.warn("getSubscriberId: " + e);
            return "";
        }
    }

    /** The device code the monitor reports; the same id MonitorAppConfig gives. */
    public String getDeviceCode(Context context) {
        return ScreenUtils.getDeviceId(context);
    }

    /**
     * A null from getSystemService leads to a NullPointerException in the callers, whose catch
     * blocks also turn it into "".
     */
    private static TelephonyManager manager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
