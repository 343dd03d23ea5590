/*
 * Wraps the location SDK for one-shot position requests and keeps the last result in a static
 * field shared with LocationListenerAdapter. requestLocation checks the context and location
 * permissions, builds a client through createLocationClient and starts it. The fix arrives later
 * through the adapter, which stores it with setLocation and then calls back. getDefaultLocation
 * supplies fixed coordinates chosen by ConfigManager.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.widget.web.LocationData;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.Arrays;

/**
 * 百度定位
 * */
public final class LocationUtil {
    /**
     * Null until a fix or a failure is recorded. A failed fix also stores null, replacing any
     * earlier value.
     */
    private static LocationData location;
    public static final LocationUtil INSTANCE = new LocationUtil();

    private LocationUtil() {

    }

    public static LocationData getLocation() {
        return location;
    }

    public static final LocationClient createLocationClient(Context context) {
        LocationClient locationClient = null;
        try {
            // The client is built on the application context. A null context, or one with no
            // application context, falls back to MainApplication.
            Context appContext = context == null ? null : context.getApplicationContext();
            if (appContext == null) {
                appContext = MainApplication.getApplication();
            }
            locationClient = new LocationClient(appContext);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("gcj02");
            // A scan span of 0 together with setOnceLocation asks for one fix instead of periodic
            // updates.
            option.setScanSpan(0);
            option.setOnceLocation(true);
            option.setIsNeedAddress(true);
            option.setIsNeedLocationDescribe(true);
            option.setIsNeedLocationPoiList(true);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return locationClient;
    }

    public static void setLocation(LocationData locationData) {
        location = locationData;
    }

    public final LocationData getDefaultLocation() {
        Double lat;
        Double longt;
        // Both switches read the same config value and must list the same cases. Case 3 takes the
        // stored custom pair, so with no saved values it gives (0.0, 0.0) rather than null. Any
        // value outside 1 to 6 gives null.
        switch (ConfigManager.getLocationConfig()) {
            case 1:
                lat = 39.904987;
                break;
            case 2:
                lat = 30.248842;
                break;
            case 3:
                lat = LocationPrefs.getCustomLatitude();
                break;
            case 4:
                lat = 31.235929;
                break;
            case 5:
                lat = 23.135336;
                break;
            case 6:
                lat = 22.548457;
                break;
            default:
                lat = null;
        }
        switch (ConfigManager.getLocationConfig()) {
            case 1:
                longt = 116.405289;
                break;
            case 2:
                longt = 120.189656;
                break;
            case 3:
                longt = LocationPrefs.getCustomLongitude();
                break;
            case 4:
                longt = 121.480539;
                break;
            case 5:
                longt = 113.271431;
                break;
            case 6:
                longt = 114.064552;
                break;
            default:
                longt = null;
        }
        return lat != null && longt != null ? new LocationData(lat, longt) : null;
    }

    public final void requestLocation(Context context, Function1<? super LocationData, Unit> callback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callback, "callback");
        if (context == null) {
            callback.invoke(null);
            return;
        }
        try {
            // Unless both fine and coarse location are granted, the callback gets null at once.
            if (!PermissionUtils.areAllGranted(context,
                    Arrays.copyOf(new PermissionType[]{PermissionType.ACCESS_FINE_LOCATION,
                            PermissionType.ACCESS_COARSE_LOCATION}, 2))) {
                callback.invoke(null);
                return;
            }
            LocationClient client = createLocationClient(context);
            if (client == null) {
                callback.invoke(null);
                return;
            }
            // From here the result comes asynchronously through the adapter rather than from this
            // method.
            LocationListenerAdapter listener = new LocationListenerAdapter(callback, client);
            client.registerLocationListener(listener);
            client.start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(null);
        }
    }
}
