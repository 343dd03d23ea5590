/*
 * Listens for a single location fix, stores it as the shared LocationUtil location and hands it to
 * the caller's callback. It then unregisters itself and stops the client.
 */
package com.evtanix.yuqing.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.evtanix.yuqing.widget.web.LocationData;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class LocationListenerAdapter extends BDAbstractLocationListener {
    final Function1<LocationData, Unit> callback;

    final LocationClient client;

    /**
     * Set on the first delivery so that any later onReceiveLocation does nothing; the callback
     * therefore runs at most once per adapter.
     */
    private boolean received = false;

    public void onReceiveLocation(BDLocation location) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(location, "location");
        if (!this.received) {
            boolean hasCoordinates = true;
            this.received = true;
            boolean latitudeIsZero;
            if (location.getLatitude() == 0.0D) {
                latitudeIsZero = true;
            } else {
                latitudeIsZero = false;
            }

            boolean longitudeIsZero;
            // Only a fix where both values are exactly 0.0 counts as missing. Latitude 0.0 with
            // longitude 116.4 still yields a LocationData.
            if (latitudeIsZero) {
                if (location.getLongitude() == 0.0D) {
                    longitudeIsZero = true;
                } else {
                    longitudeIsZero = false;
                }

                if (longitudeIsZero) {
                    hasCoordinates = false;
                }
            }

            // 经纬度均为 0 时视为定位失败
            LocationData locationData;
            if (hasCoordinates) {
                locationData = new LocationData(location.getLatitude(), location.getLongitude());
            } else {
                locationData = null;
            }

            LocationUtil.setLocation(locationData);
            // The callback receives the value just stored, including null on failure, before the
            // client is stopped.
            callback.invoke(LocationUtil.getLocation());
            client.unRegisterLocationListener(this);
            client.stop();
        }
    }

    LocationListenerAdapter(Function1<? super LocationData, Unit> callback, LocationClient client) {
        this.callback = (Function1)callback;
        this.client = client;
    }
}
