// Stand-in for the Tencent location SDK's TencentLocationManager. The SDK's own positioning service is not rebuilt: a
// single fresh location is the device's last known fix from Android's LocationManager, with city and place name from
// Android's Geocoder where it has them. Without a fix or without the location permission the listener gets error 404
// and a location at 0,0, as the SDK hands an empty location with its error codes.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TencentLocationManager {
    public static final int ERROR_UNKNOWN = 404;
    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        Location fix = null;
        String reason = "no location available";
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (fix == null || location.getTime() > fix.getTime())) {
                    fix = location;
                }
            }
        } catch (SecurityException e) {
            reason = "location permission denied";
        }
        Fix result = new Fix(fix);
        int errorNo = fix != null ? 0 : ERROR_UNKNOWN;
        String message = fix != null ? "OK" : reason;
        if (fix != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    result.city = addresses.get(0).getLocality();
                    result.name = addresses.get(0).getFeatureName();
                }
            } catch (Exception ignored) {
                // the fix stays without city and name
            }
        }
        new Handler(looper != null ? looper : Looper.getMainLooper())
                .post(() -> listener.onLocationChanged(result, errorNo, message));
        return 0;
    }

    private static class Fix implements TencentLocation {
        private final double latitude;
        private final double longitude;
        private String city = "";
        private String name = "";

        Fix(Location location) {
            latitude = location != null ? location.getLatitude() : 0;
            longitude = location != null ? location.getLongitude() : 0;
        }

        @Override public double getLatitude() { return latitude; }
        @Override public double getLongitude() { return longitude; }
        @Override public String getCity() { return city; }
        @Override public String getName() { return name; }

        @Override
        public String toString() {
            return "TencentLocation{latitude=" + latitude + ", longitude=" + longitude + ", city=" + city + ", name=" + name + "}";
        }
    }
}
