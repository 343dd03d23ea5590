package com.evtanix.yuqing.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Callback;

/**
 * Opens a driving route in a map app (Baidu, Amap or Tencent, by package name), with the same
 * URIs as SelectMapDialog. A start of 0,0 means the map app's own current position.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * The callback gets true once the map app is started, false when it is missing or the package
     * is no known map app.
     */
    public static void openMapApp(String packageName, Context context, double fromLat, double fromLng, String fromName,
                                  double endLat, double endLng, String endName, Callback callback) {
        String uri = routeUri(packageName, fromLat, fromLng, fromName == null ? "" : fromName, endLat, endLng, endName == null ? "" : endName);
        boolean opened = false;
        if (uri != null && context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                opened = false;
            }
        }
        if (callback != null) {
            callback.invoke(opened);
        }
    }

    static String routeUri(String packageName, double fromLat, double fromLng, String fromName,
                           double endLat, double endLng, String endName) {
        boolean hasStart = fromLat != 0.0 || fromLng != 0.0;
        if ("com.baidu.BaiduMap".equals(packageName)) {
            return (hasStart ? "baidumap://map/direction?origin=latlng:" + fromLat + "," + fromLng + "|name:" + Uri.encode(fromName) + "&"
                    : "baidumap://map/direction?")
                    + "destination=latlng:" + endLat + "," + endLng + "|name:" + Uri.encode(endName) + "&mode=driving";
        }
        if ("com.autonavi.minimap".equals(packageName)) {
            return "amapuri://route/plan/?"
                    + (hasStart ? "slat=" + fromLat + "&slon=" + fromLng + "&sname=" + Uri.encode(fromName) + "&" : "")
                    + "dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(endName) + "&dev=0&t=0";
        }
        if ("com.tencent.map".equals(packageName)) {
            return "qqmap://map/routeplan?type=drive&"
                    + (hasStart ? "from=" + Uri.encode(fromName) + "&fromcoord=" + fromLat + "," + fromLng + "&" : "")
                    + "to=" + Uri.encode(endName) + "&tocoord=" + endLat + "," + endLng;
        }
        return null;
    }
}
