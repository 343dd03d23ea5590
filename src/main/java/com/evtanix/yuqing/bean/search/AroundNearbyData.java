package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

/**
 * The area of a nearby search: a point and the radius around it.
 */
@Keep
public class AroundNearbyData {
    private final double lat;
    private final double lon;
    private final double radius;

    public AroundNearbyData(double lat, double lon, double radius) {
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }
}
