/*
 * Immutable record of one tracked event: its channel, time stamp, oid and action, the app, OS and
 * SDK versions, device and platform, its parameters, and the previous and current oid with session
 * id and seq. Every field is set once in the constructor, and there are no getters.
 */
package com.zenvivo.hxcbas.net.model.req;

import java.util.Map;

/**
 * One event as stored and uploaded.
 */
public final class TrackInfoDetailModel {
    private final String channel;
    private final long timestamp;
    private final String oid;
    private final int action;
    private final String appVersion;
    private final String udid;
    private final String platform;
    private final String osVersion;
    private final String sdkVersion;
    /**
     * The caller's map is kept rather than copied, so changes to that map made later still show in
     * this event.
     */
    private final Map<String, Object> params;
    private final String preOid;
    private final String curOid;
    private final String sessionId;
    private final int seq;

    public TrackInfoDetailModel(String channel, long timestamp, String oid, int action, String appVersion, String udid,
                                String platform, String osVersion, String sdkVersion, Map<String, Object> params,
                                String preOid, String curOid, String sessionId, int seq) {
        this.channel = channel;
        this.timestamp = timestamp;
        this.oid = oid;
        this.action = action;
        this.appVersion = appVersion;
        this.udid = udid;
        this.platform = platform;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.params = params;
        this.preOid = preOid;
        this.curOid = curOid;
        this.sessionId = sessionId;
        this.seq = seq;
    }
}
