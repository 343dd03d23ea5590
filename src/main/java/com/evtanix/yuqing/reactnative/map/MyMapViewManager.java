/*
 * Exposes a Tencent TextureMapView to React Native as the "YQMapView" component. Creating a view
 * centres it on a fixed coordinate, wires MapListener for map, marker and info window taps, adds a
 * POI tap handler and asks once for the device location. POI, location and info window results all
 * use the shared "1000" device event, and JS tells them apart by their keys. The "locationData"
 * prop then redraws the map with a selected marker and its window, an optional marker at the
 * device location, and a circle of radius times 1000 around the selection.
 */
package com.evtanix.yuqing.reactnative.map;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.evtanix.yuqing.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

public class MyMapViewManager extends ViewGroupManager<TextureMapView> {
	private static final String TAG = "MyMapViewManager";
	/**
	 * Every createViewInstance call overwrites these fields, so with several views they describe
	 * the most recent one; getPermission and the info window adapter rely on mContext being set
	 * there first.
	 */
	private TencentMap map;
	private Marker marker;
	private Context mContext;
	private BitmapDescriptor custom;
	private MapListener mapListener;

	@Override
	protected TextureMapView createViewInstance(final ThemedReactContext reactContext) {
		final TextureMapView TextureMapView = new TextureMapView(reactContext);
		mContext = reactContext;
		map = TextureMapView.getMap();
		// Fixed starting centre, kept until a locationData prop moves the camera.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(39.908822, 116.397469));
		map.moveCamera(cameraUpdate);
		map.setBuilding3dEffectEnable(false);
		UiSettings settings = map.getUiSettings();
		settings.setTiltGesturesEnabled(false);
		mapListener = new MapListener(TextureMapView, reactContext);
		custom = BitmapDescriptorFactory.fromResource(R.drawable.select_location);
		map.setOnMapClickListener(mapListener);
		map.setOnMarkerClickListener(mapListener);
		map.setOnInfoWindowClickListener(mapListener);
		// POI taps bypass MapListener and report the POI name and position with "mapClick" set, so
		// JS can tell them from other "1000" events.
		map.setOnMapPoiClickListener(mapPoi -> {
			double latitude = mapPoi.getPosition().getLatitude();
			double longitude = mapPoi.getPosition().getLongitude();
			LatLng coordinate = mapPoi.getPosition();
			Log.d(TAG, "onMapClicked: "+  latitude + " " + longitude);
			if (map == null) {
				return;
			}
			WritableMap writableMap = Arguments.createMap();
			writableMap.putBoolean("mapClick", true);
			writableMap.putString("name", mapPoi.getName());
			writableMap.putDouble("clickLatitude", coordinate.getLatitude());
			writableMap.putDouble("clickLongitude", coordinate.getLongitude());
			reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("1000", writableMap);
		});
		//定位服务
		final TencentLocationManager locationManager = TencentLocationManager.getInstance(reactContext);

		// A null request asks for one fix with default settings; passing the main looper delivers
		// the callback on the UI thread, where the Toast in the failure branch can be shown.
		locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
			@Override
			public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
				// Error code 0 means success, and the city, place name and coordinates are
				// emitted; any other code emits "locationFailed" and shows the SDK's reason text.
				if(errorNo==0){
					Log.d(TAG, "onLocationChanged: " + tencentLocation.toString());
					WritableMap writableMap = Arguments.createMap();
					writableMap.putString("location", tencentLocation.getCity());
					writableMap.putString("name", tencentLocation.getName());
					writableMap.putDouble("latitude", tencentLocation.getLatitude());
					writableMap.putDouble("longitude", tencentLocation.getLongitude());
					reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("1000", writableMap);
				}else {
					WritableMap writableMap = Arguments.createMap();
					writableMap.putBoolean("locationFailed", true);
					reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("1000", writableMap);
					Toast.makeText(reactContext, reason, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStatusUpdate(String name, int status, String desc) {
				String statusName="";
				// Status codes 0 to 5 map to readable labels used only in this log line; other
				// codes log an empty label.
				switch (status){
					case 0:
						statusName="模块关闭";
						break;
					case 1:
						statusName="模块开启";
						break;
					case 2:
						statusName="权限被禁止";
						break;
					case 3:
						statusName="GPS可用，代表GPS开关打开，且搜星定位成功";
						break;
					case 4:
						statusName="GPS不可用，可能 gps 权限被禁止或无法成功搜星";
						break;
					case 5:
						statusName="位置信息开关关闭，在android M系统中，此时禁止进行wifi扫描";
						break;
					default:
						break;
				}
				Log.e("location","location status:"+name+", "+desc+" "+statusName);

			}
		},Looper.getMainLooper());
		return TextureMapView;
	}

	@ReactProp(name = "locationData")
	public void setLocationData(final TextureMapView TextureMapView, final ReadableMap map) {
		// Without all required permissions the prop is ignored, and nothing is requested from the
		// user here.
		boolean permission = getPermission();
		if (!permission) {
			return;
		}
		LocationData locationData = ConvertUtils.convert(map, LocationData.class);
		if (TextureMapView.getMap() == null) {
			return;
		}
		if (locationData == null) {
			return;
		}
		Log.d(TAG, "setLocationData: " + locationData.toString());
		Log.d(TAG, "getCameraPosition: " + TextureMapView.getMap().getCameraPosition().toString());
		// Nothing is redrawn when the data is marked as the initial map setup or fails
		// LocationData's own validity check.
		if (locationData.getIsInitMap() || !locationData.isValid()) {
			return;
		}
		// Earlier markers and circles are removed first, so each prop update replaces the drawing
		// instead of adding to it.
		TextureMapView.getMap().clearAllOverlays();
		LatLng position = new LatLng(locationData.getClickLatitude(), locationData.getclickLongitude());
		// When changeZoom is set the zoom follows the radius through getZoomLevel; otherwise the
		// current camera zoom is kept and only the centre moves.
		float mZoomLevel=locationData.getChangeZoom()?getZoomLevel(locationData.getRadius()):TextureMapView.getMap().getCameraPosition().zoom;
		TextureMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(position, mZoomLevel));
		// The adapter goes on this view's map. It captures
		// this locationData for the window text.
		TextureMapView.getMap().setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				// 获取自定义的infoWindows view
				@SuppressLint("InflateParams")
				View infoWindows=  View.inflate(mContext, R.layout.layout_map_search,null);

				TextView contentText= infoWindows.findViewById(R.id.text);
				contentText.setText(locationData.getContent());

				TextView btn= infoWindows.findViewById(R.id.btn);
				btn.setText(locationData.getIsShowCount()?mContext.getString(R.string.str_chakan):mContext.getResources().getString(R.string.str_search));

				return infoWindows;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
		//添加选中点并显示信息窗
		TextureMapView.getMap().addMarker(new MarkerOptions(position).icon(custom).infoWindowOffset(0,-10)).showInfoWindow();
		// The device location gets its own unselected marker only when it differs from the
		// selected point in either coordinate; the Double values are compared with equals.
		if (!locationData.getclickLongitude().equals(locationData.getLongitude()) || !locationData.getClickLatitude().equals(locationData.getLatitude())) {
			//添加定位点
			LatLng latLng = new LatLng(locationData.getLatitude(), locationData.getLongitude());
			TextureMapView.getMap().addMarker(new MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.un_select_location)));
		}
		//添加圆
		TextureMapView.getMap().addCircle(new CircleOptions()
			.center(position)
			.radius(locationData.getRadius() * 1000)
			.fillColor(0x4CFF952C)
			.strokeColor(0)
			.visible(true)
			.level(1));

	}


	@Override
	public void onDropViewInstance(TextureMapView view) {
		// The map view is destroyed before the base class drops the view, so the map is shut down
		// along with the component.
		view.onDestroy();
		super.onDropViewInstance(view);
	}

	/**
	 * Below Android 6.0 this returns true at once. From 6.0 on, storage, phone state and both
	 * location permissions must all be granted, and the first missing one returns false.
	 */
	public boolean getPermission() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion >= Build.VERSION_CODES.M) {        // 版本在6.0以上
			if (ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			if (ContextCompat.checkSelfPermission(mContext, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			if (ContextCompat.checkSelfPermission(mContext, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
			if (ContextCompat.checkSelfPermission(mContext, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}

		}
		return true;
	}

	@Override
	public String getName() {
		// Tell React the name of the module
		return "YQMapView";
	}
/**
 * Maps a radius to a zoom level, with smaller radii zooming in closer. Under 0.2 gives 17.8, 0.2
 * to 0.5 gives 15.6, up to 1 gives 14.6, up to 3 gives 13.0, up to 5 gives 12.3, under 8 gives
 * 11.6, and anything else, including exactly 8, gives 11.3. For example, 0.3 falls in the second
 * band and yields 15.6; the starting 13.0 is always replaced by a branch.
 */
public float getZoomLevel(double str){
	float mZoomLevel=13.0f;
		if(str<0.2){
			mZoomLevel=17.8f;
		}else if(str>=0.2&&str<=0.5){
			mZoomLevel=15.6f;
		}else if(str>0.5&&str<=1){
			mZoomLevel=14.6f;
		}else if(str>1&&str<=3){
			mZoomLevel=13.0f;
		}else if(str>3&&str<=5){
			mZoomLevel=12.3f;
		}else if(str>5&&str<8){
			mZoomLevel=11.6f;
		}else{
			mZoomLevel=11.3f;
		}
	return mZoomLevel;
}}
