/*
 * Reports SIM and carrier details through TelephonyManager and a SimCardDetector, which is built
 * on the application context at each call. Country codes, card count, dual-card state and operator
 * name return "" or 0 for a null context or a missing service, and two methods always return "".
 * The operator name comes from mapping the SIM operator code to one of three short labels.
 */
package app.device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

import device.passport.util.SimCardDetector;

import device.passport2.SimInfoProvider;

@SuppressLint("HardwareIds")
public class TelephonyInfo implements SimInfoProvider {
    @Override
    public String getBaseBandVersion(Context context) {
        // Returns "" whatever the context; getReservedSimInfo does the same.
        return "";
    }

    @Override
    public String getReservedSimInfo(Context context) {
        return "";
    }

    /**
     * 运营商的ISO国家代码
     */
    @Override
    public String getNetworkCountryIso(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The country of the registered network, which can differ from the SIM's country while
        // roaming.
        return telephonyManager != null ? telephonyManager.getNetworkCountryIso() : "";
    }

    /**
     * SIM卡的ISO国家代码
     */
    @Override
    public String getSimCountryIso(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The country the SIM was issued for, as TelephonyManager reports it; a missing service
        // gives "".
        return telephonyManager != null ? telephonyManager.getSimCountryIso() : "";
    }

    @Override
    public int getDualCardState(Context context) {
        if (context == null) {
            return 0;
        }
        SimCardDetector detector = new SimCardDetector(context.getApplicationContext());
        // Only positive detector states are passed on; zero and negative values both become 0.
        int state = detector.getDualCardState();
        if (state > 0) {
            return state;
        }
        return 0;
    }

    // 获取总的卡数
    @Override
    public int getSimCardCount(Context context) {
        if (context == null) {
            return 0;
        }
        SimCardDetector detector = new SimCardDetector(context.getApplicationContext());
        // No ready SIM gives 0; otherwise the dual-card check picks 2 or 1, so a count above two
        // is never reported.
        if (detector.hasSimReady()) {
            if (detector.isDualCard()) {
                return 2;
            }
            else {
                return 1;
            }
        }
        return 0;

    }

    /**
     * 获取供应商名字
     */
    @Override
    public String getOperatorName(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The SIM operator code is the MCC followed by the MNC, e.g. "46001", and it is
            // trimmed before matching.
            String code = tm.getSimOperator();
            if (code == null) {
                return "";
            }
            code = code.trim();
            String name = "";
            // Each listed code maps to one of three labels; any other code, including an empty
            // one, falls through to the empty default.
            switch (code) {
                case "46000":
                case "46002":
                case "46007":
                    name = "CMCC";
                    break;
                case "46001":
                case "46006":
                case "46009":
                    name = "CUCC";
                    break;
                case "46003":
                case "46005":
                case "46011":
                    name = "CTCC";
                    break;
                default:
            }
            return name;
        }
        return "";
    }
}
