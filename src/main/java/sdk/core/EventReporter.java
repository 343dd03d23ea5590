/*
 * Writes two kinds of SDK failure to HxLog as error lines, through one shared instance.
 */
package sdk.core;

import app.log.HxLog;

/**
 * Reports the SDK's own failures to its log.
 */
public final class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public void reportDatabaseInitFailure(String domain, String baseApi, String error) {
        HxLog.logError("database init failed, domain = " + domain + ", api = " + baseApi + "\n" + error);
    }

    /**
     * Only the app key goes into the message; the secret parameter is not written.
     */
    public void reportTokenError(String appKey, String appSecret) {
        HxLog.logError("token request rejected for appKey = " + appKey);
    }
}
