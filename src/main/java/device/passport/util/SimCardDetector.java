/*
 * Estimates how many SIM slots the device has and whether a SIM is present, using telephony and
 * subscription services chosen by API level. The slot result is cached in static fields shared by
 * all instances. dualCardState holds -1 for unknown, 0 for none, 1 for single or 2 for dual, and
 * dualCardResolved marks that detection ran. getDualCardState triggers isDualCard when nothing is
 * resolved yet.
 */
package device.passport.util;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

import device.passport.log.Logger;

/**
 * SimType
 * 1、is not ready instead of is absent
 * 2、estimate the simCard count by subscription manager and telephony manager
 */
public class SimCardDetector {

    /**
     * Static, so once any instance sets it, the cached state is reused process-wide.
     */
    private static boolean dualCardResolved = false;
    // -1 unknown, 0 no card slot, 1 single, 2 dual
    private static int dualCardState = -1;
    private Context appContext;

    public SimCardDetector(Context context) {
        this.appContext = context.getApplicationContext();
    }

    @NonNull
    private Method findSubscriptionMethod(String methodName, Class<?>... paramTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        // Looks the method up by name on SubscriptionManager through reflection; a null paramTypes
        // array selects the no-argument overload.
        Class<?> subClz = Class.forName("android.telephony.SubscriptionManager");
        Method subInfoMethod;
        if (paramTypes != null) {
            subInfoMethod = subClz.getMethod(methodName, paramTypes);
        } else {
            subInfoMethod = subClz.getMethod(methodName);
        }
        subInfoMethod.setAccessible(true);
        return subInfoMethod;
    }

    private boolean canReadPhoneState() {
        // True only from API 23 with READ_PHONE_STATE granted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionUtils.hasPhoneStatePermission(appContext);
    }

    @RequiresApi(api = 22)
    private SubscriptionManager getSubscriptionManager(Context context) {
        return (SubscriptionManager) context
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
    }

    private TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Check if sim is ready.
     *
     * @return true if has Sim Card Ready.
     */
    public boolean hasSimReady() {
        TelephonyManager manager = getTelephonyManager(appContext);
        if (manager == null) {
            Logger.error("DualCardDetection_hasSimReady() : TelephonyManager is null return false.");
            return false;
        }

        boolean hasIccCard = manager.hasIccCard();
        int simState = manager.getSimState();

        Logger.debug("DualCardDetection_hasSimReady() : with default phoneid, hasIcc = "
                + hasIccCard + ", simState = " + simState);
        // A card counts as ready when one is inserted and its state is not SIM_STATE_ABSENT. Other
        // states, such as PIN required or not ready, still return true.
        return hasIccCard && (simState != TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Check Dual-SIM phone
     *
     * @return true if has two cards at any same time.
     */
    public boolean isDualCard() {
        // A cached answer is returned only when detection completed with a known state. A cached
        // -1 from the pre-API-21 branch is recomputed on each call.
        if (dualCardResolved && dualCardState != -1) {
            return dualCardState == 2;
        }

        int apiVersion = Build.VERSION.SDK_INT;
        if (Build.VERSION_CODES.LOLLIPOP_MR1 <= apiVersion) {
            SubscriptionManager manager = getSubscriptionManager(appContext);
            int maxActiveInfo = 0;

            if (manager != null) {
                // The maximum number of subscriptions that can be active at once, used as a
                // slot-count estimate.
                maxActiveInfo = manager.getActiveSubscriptionInfoCountMax();
            }

            TelephonyManager telephonyManager = getTelephonyManager(appContext);
            if (telephonyManager == null) {
                Logger.error("DualCardDetection_isDualCard() : TelephonyManager is null, "
                        + "so we just detect maxcount = " + maxActiveInfo);
                // Without a TelephonyManager, the answer comes from the subscription maximum alone
                // and nothing is cached.
                return maxActiveInfo > 1;
            }
            dualCardResolved = true;

            if (canReadPhoneState()) {
                Logger.debug("DualCardDetection_isDualCard() : api higher than 23 "
                        + "SubscriptionManager is null");
                int phoneCount = telephonyManager.getPhoneCount();
                // Maps the phone count to the state; for example, 2 gives 2, 1 gives 1 and 0 gives
                // 0.
                dualCardState = phoneCount > 0 ? (phoneCount > 1 ? 2 : 1) : 0;
            } else {
                Logger.debug("DualCardDetection_isDualCard() : api lower than 23 or has no"
                        + " permission, api = " + apiVersion);
                if (Build.VERSION_CODES.M <= apiVersion) {
                    int phoneCount = telephonyManager.getPhoneCount();
                    if (manager != null) {
                        // Without the permission, the phone count is capped by the subscription
                        // maximum; for example, phone count 2 and maximum 1 give single.
                        phoneCount = Math.min(phoneCount, maxActiveInfo);
                    }
                    dualCardState = phoneCount > 0 ? (phoneCount > 1 ? 2 : 1) : 0;
                } else {
                    // API 22 has no getPhoneCount, so the subscription maximum alone decides.
                    dualCardState = maxActiveInfo > 0 ? (maxActiveInfo > 1 ? 2 : 1) : 0;
                }
            }
            Logger.debug("DualCardDetection_isDualCard() : api >= 23 result dual state is "
                    + dualCardState);
            return (dualCardState == 2);
        }

        if (Build.VERSION_CODES.LOLLIPOP <= apiVersion) {
            try {
                // On API 21 the count comes from a static SubscriptionManager method looked up by
                // reflection. Any reflection error is logged and leaves the state unresolved for
                // the fallback below.
                Method method = findSubscriptionMethod("getActiveSubInfoCount", (Class<?>[]) null);
                // The method is static, so invoke takes a null receiver.
                int activeInfoCount = (Integer) method.invoke(null);
                dualCardState = activeInfoCount > 0 ? (activeInfoCount > 1 ? 2 : 1) : 0;
                dualCardResolved = true;
            } catch (Exception ex) {
                Logger.error("DualCardDetection_isDualCard() : api 21, "
                        + "reflect exception -> " + ex.getMessage());
                Logger.exception(ex);
            }

            if (!dualCardResolved) {
                TelephonyManager tm = getTelephonyManager(appContext);

                if (tm != null) {
                    try {
                        // The fallback reads getPhoneCount on the TelephonyManager reflectively.
                        // If this also fails, nothing is cached and the method returns false.
                        Method method = tm.getClass().getMethod("getPhoneCount");
                        method.setAccessible(true);
                        int getPhoneCount = (Integer) method.invoke(tm);
                        dualCardState = getPhoneCount > 0 ? (getPhoneCount > 1 ? 2 : 1) : 0;
                        dualCardResolved = true;
                    } catch (Exception ex) {
                        Logger.error("DualCardDetection_isDualCard() : api 21, "
                                + "reflect exception -> " + ex.getMessage());
                        Logger.exception(ex);
                    }
                } else {
                    Logger.error("DualCardDetection_isDualCard() : "
                            + "api 21， telephony manager is null.");
                }
            }

            Logger.debug("DualCardDetection_isDualCard() : api 21 result dual state is "
                    + dualCardState);
            return (dualCardState == 2);
        }

        // Below API 21 the state is recorded as -1 and the answer is always false.
        dualCardState = -1;
        dualCardResolved = true;

        Logger.debug("DualCardDetection_isDualCard() : api <= 20 result dual state is "
                + dualCardState);
        return false;
    }

    /**
     * Returns the dual card state, detecting it first if needed.
     */
    public int getDualCardState() {
        // Runs detection only when none has happened. The final check returns -1 while detection
        // stays unresolved, as after a failed API 21 lookup.
        if (!dualCardResolved && dualCardState == -1) {
            isDualCard();
        }
        return dualCardResolved ? dualCardState : -1;
    }
}
