/*
 * Forwards taps on one Tencent map view to JavaScript. Map clicks and marker clicks go out as a
 * "topChange" event on the map view's id, with the kind under "type" and any data under "params".
 * Info window clicks go out as a global device event named "1000", the same channel the view
 * manager uses for POI and location results. The view and the React context are fixed at
 * construction.
 */
package com.evtanix.yuqing.reactnative.map;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapListener implements TencentMap.OnMapClickListener, TencentMap.OnMapLongClickListener, TencentMap.OnMarkerClickListener,  TencentMap.OnInfoWindowClickListener {

	private TextureMapView TextureMapView;
	private ReactContext reactContext;

	public MapListener(TextureMapView TextureMapView, ReactContext reactContext) {
		this.TextureMapView = TextureMapView;
		this.reactContext = reactContext;
	}

	@Override
	public void onInfoWindowClickLocation(int windowWidth, int windowHeight, int x, int y) {

	}

	@Override
	public void onMapClick(LatLng latLng) {
		WritableMap writableMap = Arguments.createMap();
		writableMap.putDouble("latitude", latLng.getLatitude());
		writableMap.putDouble("longitude", latLng.getLongitude());
		sendEvent(TextureMapView, "onMapClick", writableMap);
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// No params are sent, so JS learns only that some marker was tapped; returning true
		// reports the click as handled.
		sendEvent(TextureMapView, "onMarkerClick", null);
		return true;
	}

	private void sendEvent(TextureMapView mapView, String type, WritableMap data) {
		WritableMap writableMap = Arguments.createMap();
		writableMap.putMap("params", data);
		writableMap.putString("type", type);
		// receiveEvent dispatches the event as belonging to the native view with mapView's id, so
		// the component rendering this map receives it.
		reactContext
			.getJSModule(RCTEventEmitter.class)
			.receiveEvent(
				mapView.getId(),
				"topChange",
				writableMap
			);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		Log.d("MapListener", "onInfoWindowClick: ");
		WritableMap writableMap = Arguments.createMap();
		writableMap.putBoolean("clickWindow", true);
		this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("1000", writableMap);
	}
}
