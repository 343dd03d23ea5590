/*
 * Answers network and telephony queries from system services. ConnectivityManager gives the active
 * network type and availability, TelephonyManager the phone type, WifiManager's DHCP data the
 * netmask and gateway, and TrafficStats the received bytes. Proxy detection uses system properties
 * or the legacy Proxy API, depending on the API level. No state is held, and each method looks its
 * service up again on every call; a null context or a missing service gives an empty string or
 * false. The private intToIpAddress helper turns the packed ints from DhcpInfo into dotted text.
 */
package app.device.info;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import device.passport.util.SizeFormatter;

import device.passport2.SystemInfoProvider;

/**
 * 网络控制SystemInfoProvider实现类
 * 此类包含了可以操作手机网络各种相关信息的方法
 */

public class NetworkDetails implements SystemInfoProvider {

    private static String intToIpAddress(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取连接网络类型名称
     *
     * @return 连接网络类型
     */
    @Override
    public String getNetworkTypeName(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String result = "";
        if (cm != null) {
            // Only the currently active network is examined, and type names come from NetworkInfo,
            // e.g. "WIFI" or "MOBILE"; with no active network the result stays empty.
            NetworkInfo info = cm.getActiveNetworkInfo();
            String ni = "";
            if (info != null) {
                ni = info.getTypeName();
            }
            else {
                ni = "";
            }
            // Turns a null or empty type name into "", so this method never returns null.
            if (TextUtils.isEmpty(ni)) {
                result = "";
            }
            else {
                result = ni;
            }
        }
        return result;
    }


    /**
     * 网络状态下已下载流量
     *
     * @return 已下载流量（网络状态下）
     */
    @Override
    public double getTotalReceivedTraffic() {
        // Bytes received on all interfaces, as counted by TrafficStats, are handed to
        // SizeFormatter for conversion to gigabytes.
        long total = TrafficStats.getTotalRxBytes();
        return SizeFormatter.toGigabytes(total);
    }


    // 0 is none, 1 is gsm, 2 is cdma
    @Override
    public String getPhoneType(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String result = "";
        if (manager != null) {
            int phoneType = manager.getPhoneType();
            // Maps the four known TelephonyManager constants to upper-case names; any other value
            // yields "", as does a missing TelephonyManager.
            switch (phoneType) {
                case (TelephonyManager.PHONE_TYPE_NONE): {
                    result = "NONE";
                    break;
                }
                case (TelephonyManager.PHONE_TYPE_GSM): {
                    result = "GSM";
                    break;
                }
                case (TelephonyManager.PHONE_TYPE_CDMA): {
                    result = "CDMA";
                    break;
                }
                case (TelephonyManager.PHONE_TYPE_SIP): {
                    result = "SIP";
                    break;
                }
                default: {
                    result = "";
                    break;
                }
            }
        }
        return result;
    }


    /**
     * Fixed result: this method and the next two return "" whatever their input.
     */
    @Override
    public String getReservedNetworkValue() {
        return "";
    }

    @Override
    public String getReservedNetworkInfo(Context context) {
        return "";
    }

    @Override
    public String getReservedNetworkText(Context context) {
        return "";
    }


    /**
     * 网络是否可用
     */
    @Override
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean result = false;
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Uses isAvailable, which reports whether the network can be used rather than
                // whether it is connected; no active network gives false.
                result = info.isAvailable();
            }
            else {
                result = false;
            }
        }
        return result;
    }

    /**
     * 判断手机是否连接代理
     *
     * @param context 上下文
     */
    @Override
    public boolean isProxyEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // Picks the source by API level: from Ice Cream Sandwich on, the JVM properties
        // http.proxyHost and http.proxyPort; before that, the android.net.Proxy lookups.
        boolean ICE_CREAM_OR_LATE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        try {
            String proxyAddress;
            int proxyPort;
            if (ICE_CREAM_OR_LATE) {
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1, which the check below treats as no proxy; a
                // non-numeric port makes parseInt throw, so control reaches the catch and the
                // method returns false.
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            }
            else {
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isReservedNetworkFlag() {
        // Always false; nothing is read.
        return false;
    }

    //获取NETMASK
    @Override
    public String getNetmask(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String result = "";
        // DHCP data is read only while Wi-Fi is enabled; when it is off, or when there is no
        // WifiManager, the result is "".
        if ((wifiManager != null) && (wifiManager.isWifiEnabled())) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                result = intToIpAddress(dhcpInfo.netmask);
            }
            else {
                result = "";
            }
        }
        return result;
    }

    //获取GATAWAY
    @Override
    public String getGateway(Context context) {
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String result = "";
        if ((wifiManager != null) && (wifiManager.isWifiEnabled())) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            if (dhcpInfo != null) {
                result = intToIpAddress(dhcpInfo.gateway);
            }
            else {
                result = "";
            }
        }
        return result;
    }

    @Override
    public String getMccMnc(Context context) {
        if (context == null) {
            return "";
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Concatenates mcc and mnc as plain decimals with no separator or padding; for example mcc
        // 460 and mnc 1 give "4601", and 0 for both gives "00".
        return "" + configuration.mcc + (configuration.mnc);
    }

}
