// Stand-in for the Tencent map SDK's Circle overlay.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
