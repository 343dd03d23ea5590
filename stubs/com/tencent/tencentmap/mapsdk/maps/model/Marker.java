// Stand-in for the Tencent map SDK's Marker. showInfoWindow asks the map's InfoWindowAdapter for the window's view and
// shows it on the map view.
package com.tencent.tencentmap.mapsdk.maps.model;

public class Marker {
    private final MarkerOptions options;
    private final Runnable showInfoWindow;

    public Marker(MarkerOptions options, Runnable showInfoWindow) {
        this.options = options;
        this.showInfoWindow = showInfoWindow;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        showInfoWindow.run();
    }
}
