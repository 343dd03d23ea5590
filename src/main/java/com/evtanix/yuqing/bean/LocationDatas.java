/*
 * Holds the state the nearby-search map draws from, filled through setters and read back through
 * getters. Coordinates and radius are boxed, so null means not yet known.
 */
package com.evtanix.yuqing.bean;

/**
 * What the nearby-search map draws: the searched point, the tapped point, the radius, the caption
 * and whether the camera zoom follows the radius.
 */
public class LocationDatas {
    /**
     * isValid checks only these four coordinates; radius and content may still be null on a valid
     * object.
     */
    private Double latitude;
    private Double longitude;
    private Double clickLatitude;
    private Double clickLongitude;
    /**
     * Null when no radius has been set; callers must check before unboxing.
     */
    private Double radius;
    /**
     * Plain booleans default to false until set.
     */
    private boolean initMap;
    private boolean changeZoom;
    private boolean showCount;
    private String content;

    /**
     * Drawable once both points are known.
     */
    public boolean isValid() {
        return latitude != null && longitude != null && clickLatitude != null && clickLongitude != null;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getClickLatitude() {
        return clickLatitude;
    }

    public void setClickLatitude(Double clickLatitude) {
        this.clickLatitude = clickLatitude;
    }

    public Double getClickLongitude() {
        return clickLongitude;
    }

    public void setClickLongitude(Double clickLongitude) {
        this.clickLongitude = clickLongitude;
    }

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public boolean isInitMap() {
        return initMap;
    }

    public void setInitMap(boolean initMap) {
        this.initMap = initMap;
    }

    /**
     * Named get rather than is, unlike the other boolean getters here.
     */
    public boolean getChangeZoom() {
        return changeZoom;
    }

    public void setChangeZoom(boolean changeZoom) {
        this.changeZoom = changeZoom;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
