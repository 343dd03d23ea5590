// Stand-in for the Tencent map SDK's TencentMap: keeps the camera position, markers and circles the app adds and the
// listeners it sets. No tiles are drawn and no gestures are recognised.
package com.tencent.tencentmap.mapsdk.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the camera position, markers, circles and info window adapter; the click listener setters
 * and setBuilding3dEffectEnable ignore their argument, whereas the SDK keeps the listeners and
 * calls them on taps.
 */
public class TencentMap {
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);

        void onInfoWindowClickLocation(int width, int height, int x, int y);
    }
    public interface OnMapPoiClickListener { void onClicked(MapPoi mapPoi); }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final TextureMapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f);
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    TencentMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setBuilding3dEffectEnable(boolean enable) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    }

    public void setOnMapPoiClickListener(OnMapPoiClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> showInfoWindow(marker[0]));
        markers.add(marker[0]);
        return marker[0];
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void clearAllOverlays() {
        markers.clear();
        circles.clear();
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
            infoWindow = null;
        }
    }

    private void showInfoWindow(Marker marker) {
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = window;
        // The info window is centred in the map view instead of being anchored above the marker as
        // in the SDK.
        mapView.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
