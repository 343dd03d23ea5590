// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves:
// an image for a marker, kept as its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
