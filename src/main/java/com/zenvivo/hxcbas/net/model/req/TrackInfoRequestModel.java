package com.zenvivo.hxcbas.net.model.req;

/**
 * A batch of events: data is the JSON array, Snappy-compressed, AES-encrypted with the config's key
 * and Base64-encoded.
 */
public final class TrackInfoRequestModel {
    private final String data;
    private final String deviceId;
    private final String appKey;
    private final int version;
    private final String accessToken;
    private final long timestamp;

    public TrackInfoRequestModel(String data, String deviceId, String appKey, int version, String accessToken, long timestamp) {
        this.data = data;
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.version = version;
        this.accessToken = accessToken;
        this.timestamp = timestamp;
    }
}
