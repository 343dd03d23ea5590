package com.evtanix.yuqing.reactnative.map;

/**
 * The "locationData" prop of YQMapView. ConvertUtils fills the fields by the JS keys of the same
 * names, so they stay boxed: a key JS leaves out stays null.
 */
public class LocationData {
	private Double latitude;
	private Double longitude;
	private Double clickLatitude;
	private Double clickLongitude;
	/** Search radius in kilometres. */
	private Double radius;
	private Boolean isInitMap;
	private Boolean changeZoom;
	private Boolean isShowCount;
	private String content;

	/** A marker and circle need the own and the selected position and the radius. */
	public boolean isValid() {
		return latitude != null && longitude != null && clickLatitude != null && clickLongitude != null && radius != null;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getClickLatitude() {
		return clickLatitude;
	}

	public Double getclickLongitude() {
		return clickLongitude;
	}

	public Double getRadius() {
		return radius;
	}

	public boolean getIsInitMap() {
		return Boolean.TRUE.equals(isInitMap);
	}

	public boolean getChangeZoom() {
		return Boolean.TRUE.equals(changeZoom);
	}

	public boolean getIsShowCount() {
		return Boolean.TRUE.equals(isShowCount);
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "LocationData{latitude=" + latitude + ", longitude=" + longitude + ", clickLatitude=" + clickLatitude
				+ ", clickLongitude=" + clickLongitude + ", radius=" + radius + ", isInitMap=" + isInitMap
				+ ", changeZoom=" + changeZoom + ", isShowCount=" + isShowCount + ", content=" + content + "}";
	}
}
