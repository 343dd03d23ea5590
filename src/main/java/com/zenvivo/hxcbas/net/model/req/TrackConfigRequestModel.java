/*
 * Immutable request body carrying the app key and access token for a track config request.
 */
package com.zenvivo.hxcbas.net.model.req;

public final class TrackConfigRequestModel {
    private final String appKey;
    private final String accessToken;

    public TrackConfigRequestModel(String appKey, String accessToken) {
        this.appKey = appKey;
        this.accessToken = accessToken;
    }
}
