/*
 * Holds custom coordinates read once from the yq_sp_info preferences when the class loads,
 * defaulting to 0.0. The setters change only these in-memory values and write nothing back.
 */
package com.evtanix.yuqing.utils;

/**
 * 自定义经纬度
 * */
public final class LocationPrefs {
    private static double customLatitude = SpUtils.getFloat( "yq_sp_info", "customLatitude", 0.0F);
    private static double customLongitude = SpUtils.getFloat( "yq_sp_info", "customLongitude", 0.0F);

    public static final double getCustomLatitude() {
        return customLatitude;
    }

    public static final double getCustomLongitude() {
        return customLongitude;
    }

    public static final void setCustomLatitude(double latitude) {
        customLatitude = latitude;
    }

    public static final void setCustomLongitude(double longitude) {
        customLongitude = longitude;
    }
}
