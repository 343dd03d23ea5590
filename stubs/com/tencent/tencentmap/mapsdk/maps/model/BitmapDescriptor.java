// Stand-in for the Tencent map SDK's BitmapDescriptor: the image of a marker, by drawable resource.
package com.tencent.tencentmap.mapsdk.maps.model;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
