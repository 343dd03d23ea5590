// Stand-in for the Tencent map SDK's MarkerOptions: where a marker goes, its icon and info window offset.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    final LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions infoWindowOffset(int offsetX, int offsetY) {
        return this;
    }
}
