/*
 * Immutable request body asking for an access token: app key and version, device, OS version,
 * user, channel, extra data, SDK version and signature. It has no getters, so its fields are
 * reachable only by reflection.
 */
package com.zenvivo.hxcbas.net.model.req;

public final class AccessTokenRequestModel {
    private final String appKey;
    private final String appVersion;
    private final String deviceId;
    private final String osVersion;
    private final String userId;
    private final String channel;
    private final String extra;
    private final int sdkVersion;
    private final String sign;

    public AccessTokenRequestModel(String appKey, String appVersion, String deviceId, String osVersion,
                                   String userId, String channel, String extra, int sdkVersion, String sign) {
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.osVersion = osVersion;
        this.userId = userId;
        this.channel = channel;
        this.extra = extra;
        this.sdkVersion = sdkVersion;
        this.sign = sign;
    }
}
