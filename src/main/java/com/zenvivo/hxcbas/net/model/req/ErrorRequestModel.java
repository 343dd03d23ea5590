/*
 * Immutable request body reporting an error: the content plus device id, app key, access token,
 * user, channel, extra data, SDK version and signature. Like the other request models, it has no
 * getters.
 */
package com.zenvivo.hxcbas.net.model.req;

public final class ErrorRequestModel {
    private final String deviceId;
    private final String appKey;
    private final String accessToken;
    private final String content;
    private final String userId;
    private final String channel;
    private final String extra;
    private final int sdkVersion;
    private final String sign;

    public ErrorRequestModel(String deviceId, String appKey, String accessToken, String content,
                             String userId, String channel, String extra, int sdkVersion, String sign) {
        this.deviceId = deviceId;
        this.appKey = appKey;
        this.accessToken = accessToken;
        this.content = content;
        this.userId = userId;
        this.channel = channel;
        this.extra = extra;
        this.sdkVersion = sdkVersion;
        this.sign = sign;
    }
}
