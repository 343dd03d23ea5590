// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
// serves. Location is a device service and is not rebuilt: start() answers once with the system's
// last known position (GPS first when the option asks for it, then network), or 0/0 when the
// system has none or the permission is missing. The setting yuqing.location ("latitude,longitude",
// a system property) gives the position instead, as a device at that place would report it.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null && option.isOpenGps()) {
                last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (manager != null && last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            last = null;
        }
        String setting = System.getProperty("yuqing.location");
        BDLocation location = last == null ? new BDLocation(0, 0) : new BDLocation(last.getLatitude(), last.getLongitude());
        if (setting != null && setting.contains(",")) {
            String[] point = setting.split(",");
            location = new BDLocation(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    public void stop() {
    }
}
