/*
 * Reads device network facts for the monitor: the DNS server address, the connection type, the SIM
 * operator group and whether a network is connected. Each public method checks the needed
 * permission through checkPermissions and null system services first, and returns a fallback value
 * (UN_KNOWN, NONE, TYPE_SIM_OPERATOR_UNKOWN or false) instead of throwing. getDnsHost picks the
 * LinkProperties path on API 23 and above and the DHCP path below it. getNetworkType and
 * getSimOperatorTypeBySimCard take their context from HXMonitor.Companion.with(), so they return
 * unknown while that yields null.
 */
package com.evtanix.android.monitor.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.evtanix.android.monitor.HXMonitor;

import java.net.InetAddress;

/**
 * 获取网络相关
 */

public final class HXNetworkUtils {


    /**
     * String sentinels and results returned by getDnsHost and getNetworkType; NONE means no active
     * network, while UN_KNOWN means the state could not be read.
     */
    public static final String UN_KNOWN = "unKnow";
    public static final String WIFI = "wifi";
    public static final String MOBILE_4G = "4G";
    public static final String MOBILE_5G = "5G";
    public static final String NONE = "none";


    private static final String TAG = "Monitor.net";

    /**
     * Integer results of getOperatorType and getSimOperatorTypeBySimCard.
     */
    public static final int TYPE_SIM_OPERATOR_UNKOWN = 0;
    public static final int TYPE_SIM_OPERATOR_MOBILE = 1;
    public static final int TYPE_SIM_OPERATOR_UNICOM = 2;
    public static final int TYPE_SIM_OPERATOR_TELECOM = 3;

    /**
     * Shift amounts that split a packed IPv4 int into its four octets in getDnsHostWifiManager.
     */
    public static final int  EIGHT = 8;
    public static final int  SIXTEEN = 16;
    public static final int TWENTY_FOUR = 24;

    private HXNetworkUtils() {

    }


    /**
     * Asks the PackageManager whether this package holds the permission; a RuntimeException from
     * the package manager counts as not granted, so callers take their fallback result.
     */
    private static boolean checkPermissions(@NonNull final Context applicationContext, @NonNull final String permission) {
        boolean result = false;
        try {
            int permissionState = 0;
            permissionState = applicationContext.getPackageManager().checkPermission(
                    permission, applicationContext.getPackageName());
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 获取dns host
     */
    @SuppressLint("MissingPermission")
    public static String getDnsHost(Context mContext) {
        if (!checkPermissions(mContext, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return UN_KNOWN;
        }
        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectMgr == null) {
            return UN_KNOWN;
        }
        try {
            // getActiveNetwork and getLinkProperties only exist from API 23, so older devices read
            // the Wi-Fi DHCP lease instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return getDnsHostLinkProperties(connectMgr);
            }
            return getDnsHostWifiManager(connectMgr, mContext);
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace("Monitor.net", e, e.getMessage());
            return UN_KNOWN;
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static String getDnsHostLinkProperties(ConnectivityManager connectMgr) {
        final Network activeNetWork = connectMgr.getActiveNetwork();
        LinkProperties linkProperties = connectMgr.getLinkProperties(activeNetWork);
        // Only the first DNS server in the list is reported; an empty list gives UN_KNOWN.
        if (linkProperties != null && !linkProperties.getDnsServers().isEmpty()) {
            return linkProperties.getDnsServers().get(0).getHostAddress();
        }
        return UN_KNOWN;
    }

    @SuppressLint("MissingPermission")
    private static String getDnsHostWifiManager(ConnectivityManager connectMgr, Context mContext) {
        final NetworkInfo linkProperties = connectMgr.getActiveNetworkInfo();
        if (linkProperties == null || !linkProperties.isConnected()) {
            return UN_KNOWN;
        }
        // The DHCP data comes from the Wi-Fi manager, so only Wi-Fi or Ethernet connections are
        // read; a mobile connection returns UN_KNOWN.
        if (linkProperties.getType() != ConnectivityManager.TYPE_WIFI && linkProperties.getType() != ConnectivityManager.TYPE_ETHERNET) {
            return UN_KNOWN;
        }
        WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return UN_KNOWN;
        }
        DhcpInfo wifiinfo = wifiMgr.getDhcpInfo();
        if (wifiinfo == null) {
            return UN_KNOWN;
        }
        int ipAddress = 0;
        // dns1 is preferred and dns2 is the fallback; 0 means the slot is unset.
        if (wifiinfo.dns1 != 0) {
            ipAddress = wifiinfo.dns1;
        } else if (wifiinfo.dns2 != 0) {
            ipAddress = wifiinfo.dns2;
        }
        if (ipAddress == 0) {
            return UN_KNOWN;
        }
        return String.valueOf(
                (ipAddress & 0xff)
                        + "." + ((ipAddress >> EIGHT) & 0xff)
                        + "." + ((ipAddress >> SIXTEEN) & 0xff)
                        + "." +  (ipAddress >> TWENTY_FOUR & 0xff));
    }


    /**
     * 获取当前网络类型
     */
    @SuppressLint("MissingPermission")
    public static String getNetworkType() {
        HXMonitor monitor = HXMonitor.Companion.with();
        if (monitor == null) {
            return UN_KNOWN;
        }
        Context mCtx = monitor.getApplication();
        if (!checkPermissions(mCtx, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return UN_KNOWN;
        }
        // READ_PHONE_STATE is needed for TelephonyManager.getNetworkType below; without it the
        // method returns UN_KNOWN even on Wi-Fi, because this check comes before the Wi-Fi test.
        if (!checkPermissions(mCtx, Manifest.permission.READ_PHONE_STATE)) {
            return UN_KNOWN;
        }
        ConnectivityManager manager = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return UN_KNOWN;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        try {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // NETWORK_TYPE_NR is reported as 5G and every other mobile radio type as 4G. An
                // exception here gives UN_KNOWN, as do connection types that are neither Wi-Fi nor
                // mobile.
                int networkType = ((TelephonyManager) mCtx.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                if (networkType == TelephonyManager.NETWORK_TYPE_NR) {
                    return MOBILE_5G;
                } else {
                    return MOBILE_4G;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UN_KNOWN;
    }


    /**
     * 获取运营商
     *
     * @return 取值为：
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_UNKOWN}
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_MOBILE}
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_UNICOM}
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_TELECOM}
     */
    public static int getOperatorType(String operatorString) {
        // Null or empty input is unknown; otherwise the trimmed code must match one listed case
        // exactly, and any other code falls to the default.
        if (TextUtils.isEmpty(operatorString)) {
            return TYPE_SIM_OPERATOR_UNKOWN;
        }
        switch (operatorString.trim()) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
            case "46013":
                return TYPE_SIM_OPERATOR_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return TYPE_SIM_OPERATOR_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return TYPE_SIM_OPERATOR_TELECOM;
            default:
                return TYPE_SIM_OPERATOR_UNKOWN;
        }
    }

    /**
     * 获取sim运营商类型
     *
     * @return 取值为：
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_UNKOWN}
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_MOBILE}
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_UNICOM}
     * {@link HXNetworkUtils#TYPE_SIM_OPERATOR_TELECOM}
     */
    public static int getSimOperatorTypeBySimCard() {
        final HXMonitor monitor = HXMonitor.Companion.with();
        if (monitor == null) {
            return TYPE_SIM_OPERATOR_UNKOWN;
        }
        // A null monitor or a missing telephony service gives unknown before the SIM is queried.
        TelephonyManager telephonyManager= (TelephonyManager) monitor.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return TYPE_SIM_OPERATOR_UNKOWN;
        }
        String simOperatorName = "";
        try {
            // An empty operator string, as when no SIM is present, and any exception both give
            // TYPE_SIM_OPERATOR_UNKOWN.
            simOperatorName = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(simOperatorName)) {
                return TYPE_SIM_OPERATOR_UNKOWN;
            }
            return getOperatorType(simOperatorName.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TYPE_SIM_OPERATOR_UNKOWN;
    }

    /**
     * 判断当前网络是否可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        // Without ACCESS_NETWORK_STATE it returns true without reading the connection.
        if (!checkPermissions(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return true;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives false; otherwise the result is that network's isConnected.
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network != null) {
            return network.isConnected();
        }
        return false;
    }
}
