/*
 * Logs, as one HxLog error line, that the server dropped a batch, naming its version, app key, app
 * id, user and session.
 */
package sdk.core;

import app.log.HxLog;

public final class HxEventReporter {
    public static final HxEventReporter INSTANCE = new HxEventReporter();

    private HxEventReporter() {
    }

    /**
     * The access token is accepted but is left out of the message.
     */
    public void reportDeleteData(String appId, String userId, String appKey, int version, String accessToken, String sessionId) {
        HxLog.logError("batch " + version + " of " + appKey + " dropped by the server (appId = " + appId
                + ", userId = " + userId + ", session = " + sessionId + ")");
    }
}
