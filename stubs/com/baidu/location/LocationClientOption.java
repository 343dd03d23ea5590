// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the request
// settings. The stand-in client always answers once, so the settings are only kept.
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setOnceLocation(boolean once) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void setIsNeedLocationPoiList(boolean need) {
    }
}
