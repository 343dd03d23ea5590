/*
 * Supplies the device passport SDK with a fixed app id and slot 0, while the debug flag comes from
 * the constructor.
 */
package com.evtanix.yuqing.utils;

import device.passport.DevicePassport;

/**
 * The app's settings for the device passport SDK.
 */
public class PassportConfig implements DevicePassport.Config {
    private final boolean debug;

    public PassportConfig(boolean debug) {
        this.debug = debug;
    }

    @Override
    public String getAppId() {
        return "yuqing";
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public int getSlot() {
        return 0;
    }
}
