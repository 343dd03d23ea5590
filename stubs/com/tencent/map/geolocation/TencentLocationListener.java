// Stand-in for the Tencent location SDK's TencentLocationListener. errorNo 0 is a fix; other codes carry the reason.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int errorNo, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
