// Stand-in for the Tencent location SDK's TencentLocation (the SDK is not served by a registry): one location fix.
package com.tencent.map.geolocation;

public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getCity();

    String getName();
}
