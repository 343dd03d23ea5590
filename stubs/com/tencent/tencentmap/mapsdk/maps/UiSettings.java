// Stand-in for the Tencent map SDK's UiSettings (gesture switches).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
    private boolean tiltGesturesEnabled = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

}
