/*
 * Wraps an AMap map view for picking a location around a point with a radius. initMap runs first:
 * it picks the night or normal map type from dark mode, turns off tilt and rotate gestures,
 * centres the camera and loads the selection icon. It also sends info window and POI clicks to the
 * MapCallback set through setCallBack. setLocationData then redraws the map from a LocationDatas
 * value: it clears overlays, moves the camera, and adds the selected marker with a custom info
 * window, an optional second marker and a shaded radius circle. zoomForRadius supplies the zoom
 * for both methods.
 */
package com.evtanix.yuqing.widget.map;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.LocationDatas;
import com.evtanix.yuqing.utils.DarkModeUtils;
import com.evtanix.yuqing.utils.LocationUtils;

import java.util.Objects;

public final class CustomerMapView extends MapView {
    /**
     * Receives POI selections and info window clicks; while it is null those clicks are ignored.
     */
    private MapCallback callback;
    /**
     * Loaded in initMap and reused for the selected marker in every setLocationData call.
     */
    private BitmapDescriptor selectIcon;

    public CustomerMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static final Companion Companion = new Companion();

    public interface MapCallback {
        void onPoiSelected(String poiName, double latitude, double longitude);

        void onInfoWindowClick();// 点击定位点的信息窗口
    }

    /**
     * The clicked marker is not inspected, so every info window click is reported the same way.
     */
    private static final void onInfoWindowClick(CustomerMapView customerMapView, Marker marker) {
        MapCallback mapCallback = customerMapView.callback;
        if (mapCallback != null) {
            mapCallback.onInfoWindowClick();
        }
    }

    /**
     * Forwards the POI name and coordinates to the callback, but only when the map is available
     * and a callback is set.
     */
    private static final void onPoiClick(CustomerMapView customerMapView, Poi poi) {
        LatLng latLng = poi.getCoordinate();
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        Log.d("CustomerMapView", "onMapClicked: " + poi + " " + latitude + " " + longitude);
        if (customerMapView.getMap() == null) return;
        MapCallback mapCallback = customerMapView.callback;
        if (mapCallback != null) {
            String name = poi.getName();
            mapCallback.onPoiSelected(name, latitude, longitude);
        }
    }

    /**
     * Maps a radius in kilometres to a zoom level by bands. Null gives 13.0, 0.3 falls in the 0.2
     * to 0.5 band and gives 15.6, and 2.0 gives 13.0. A radius of 8.0 or more gives 11.3 because
     * the 5 to 8 band excludes 8. A value that matches no band, such as NaN, also ends at 11.3.
     */
    public final float zoomForRadius(Double radiusKm) {
        if (radiusKm == null) return 13.0f;
        return (radiusKm < 0.2) ? 17.8f : (radiusKm >= 0.2 && radiusKm <= 0.5) ? 15.6f : (radiusKm > 0.5 && radiusKm <= 1.0) ? 14.6f : (radiusKm > 1.0 && (radiusKm <= 3.0)) ? 13.0f : (radiusKm > 3.0 && (radiusKm <= 5.0)) ?
                12.3f : (radiusKm > 5.0 && radiusKm < 8.0) ? 11.6f : 11.3f;
    }

    /**
     * d and e are used as latitude and longitude for the first camera target. Every map access is
     * null-checked on its own, so with no map only the icon load and the location start take
     * effect.
     */
    public final void initMap(AMapLocationListener locationListener, double d, double e, Double radiusKm) {
        if (DarkModeUtils.isDarkMode(getContext())) {
            AMap aMap = getMap();
            if (aMap != null) {
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
            }
        } else {
            AMap aMap = getMap();
            if (aMap != null) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
        }
        AMap aMap = getMap();
        UiSettings uiSettings = null;
        UiSettings uiSettings2 = aMap == null ? null : aMap.getUiSettings();
        if (uiSettings2 != null) {
            uiSettings2.setTiltGesturesEnabled(false);
        }
        AMap aMap1 = getMap();
        if (aMap1 != null) {
            uiSettings = aMap1.getUiSettings();
        }
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(false);
        }
        AMap aMap2 = getMap();
        if (aMap2 != null) {
            // The starting zoom comes from the radius, so a null radius opens at 13.0.
            aMap2.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(d, e), zoomForRadius(radiusKm)));
        }

        selectIcon = BitmapDescriptorFactory.fromResource(R.drawable.select_location);

        AMap aMap3 = getMap();
        if (aMap3 != null) {
            aMap3.setOnInfoWindowClickListener(marker -> onInfoWindowClick(this, marker));
        }

        AMap aMap4 = getMap();
        if (aMap4 != null) {
            aMap4.setOnPOIClickListener(poi -> onPoiClick(this, poi));
        }
        AMapLocationClient mlocationClient = LocationUtils.getLocationClient(getContext());
        // Location updates start only when a listener is given and LocationUtils returned a
        // client.
        if (locationListener != null) {
            if (null != mlocationClient) {
                mlocationClient.setLocationListener(locationListener);
            }
            if (null != mlocationClient) {
                mlocationClient.startLocation();
            }
        }
    }

    /**
     * Checks storage write, phone state, coarse location and fine location in that order, and
     * returns false at the first one not granted. Below API 23 no check runs and every value stays
     * 0, which equals PERMISSION_GRANTED, so the result is true.
     */
    public final boolean getPermission() {
        int writePermission = 0;
        int phonestatePermission = 0;
        int coarsePermission = 0;
        int finePermission = 0;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            writePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (writePermission != 0) {
            return false;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                phonestatePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE);
            }
            if (phonestatePermission != 0) {
                return false;
            } else {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    coarsePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                if (coarsePermission != 0) {
                    return false;
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        finePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                    if (finePermission != 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    public final void setCallBack(MapCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing without a map or without data, while the data is flagged as initial map state,
     * or when the data is not valid.
     */
    public final void setLocationData(LocationDatas locationData) {
        AMap aMap = getMap();
        if (aMap == null) return;
        boolean isExpand = locationData != null;
        if (!isExpand) return;
        Log.d("CustomerMapView", "setLocationData: " + locationData);
        if (locationData.isInitMap() || !locationData.isValid()) return;
        Log.d("CustomerMapView", "getCameraPosition: " + aMap.getCameraPosition());
        // Clearing first removes the markers and circle of the previous call, so repeated calls do
        // not stack overlays.
        aMap.clear();
        Double clickLatitude = locationData.getClickLatitude();
        Double clickLongitude = locationData.getClickLongitude();
        // A missing click coordinate falls back to 0.0.
        LatLng centerPoint = new LatLng(
                clickLatitude == null ? 0.0 : clickLatitude,
                clickLongitude == null ? 0.0 : clickLongitude
        );
        float zoom;
        // When changeZoom is false the current zoom is kept and only the centre moves; a null
        // camera position would give zoom 0.
        if (locationData.getChangeZoom()) {
            zoom = zoomForRadius(locationData.getRadius());
        } else {
            CameraPosition cameraPosition = aMap.getCameraPosition();
            zoom = cameraPosition == null ? 0f : cameraPosition.zoom;
        }
        aMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                        centerPoint,
                        zoom
                )
        );

        // The adapter captures this call's locationData, so the info window shows its content and
        // a view or search button label chosen by isShowCount.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View checkView =
                        FrameLayout.inflate(getContext(), R.layout.layout_map_search, null);
                TextView tvResult = checkView.findViewById(R.id.text);
                tvResult.setText(locationData.getContent());
                TextView tvBtn = checkView.findViewById(R.id.btn);
                tvBtn.setText(locationData.isShowCount()
                        ? getContext().getString(R.string.str_chakan)
                        : getContext().getResources().getString(R.string.str_search));
                return checkView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });

        Marker marker = aMap.addMarker(
                new MarkerOptions().position(centerPoint).icon(selectIcon)
                        .setInfoWindowOffset(0, -10)
        );
        // Showing the info window right away makes the label and button visible without a tap on
        // the marker.
        if (marker != null) {
            marker.showInfoWindow();
        }

        // A second, unselected marker marks the stored coordinates only when they differ from the
        // clicked ones; Objects.equals treats two nulls as equal.
        if (!Objects.equals(locationData.getClickLongitude(), locationData.getLongitude())
                || !Objects.equals(locationData.getClickLatitude(), locationData.getLatitude())
        ) {
            Double latitude = locationData.getLatitude();
            Double longitude = locationData.getLongitude();
            LatLng customerPoint =
                    new LatLng(
                            latitude == null ? 0.0 : latitude,
                            longitude == null ? 0.0 : longitude
                    );
            aMap.addMarker(
                    new MarkerOptions().position(customerPoint)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.un_select_location))
            );
        }
        Double radiusValue = locationData.getRadius();
        // The radius is in kilometres and defaults to 3.0; the circle takes metres, so 3.0 becomes
        // 3000. The fill is semi-transparent and the stroke fully transparent.
        double radius = radiusValue == null ? 3.0 : radiusValue;
        aMap.addCircle(
                new CircleOptions().center(centerPoint).radius(radius * 1000).fillColor(0x4CFF952C)
                        .strokeColor(0x00000000).visible(true)
        );
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Delegates with a default style attribute of 0; this two-argument form is the one used when
     * the view is inflated from XML.
     */
    public CustomerMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
