/*
 * Holds one online report and renders it as a JSON object. Callers create it with
 * Companion.build(eventId), fill it from an OnlineMonitorAppInfoConfig with applyLogger, then read
 * getLogMessage. The JSON keys are the wire names declared below.
 */
package com.evtanix.android.monitor.online.request;

import com.monitor.android.core.elk.common.time.TimeProvider;
import c.k.a.a.b.a.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineMonitorLogMessage {
    
    public static final Companion Companion = new Companion();
    
    private static final String APP_ID = "app_id";
    private static final String BASE_MD5 = "base_md5";
    private static final String UUID = "d_uuid";
    private static final String EVENT_ID = "event_id";
    private static final String USER_ID = "userId";
    private static final String NET = "net";
    private static final String LOG_TIME = "logtime";
    private static final String PACKAGE_NAME = "a_bundle_id";
    private static final String APP_VERSION = "a_ver_app";
    private static final String DEVICE_VERSION = "d_ver";
    private static final String DEVICE_MODEL = "d_model";
    private static final String DEVICES_SYSTEM = "d_os";
    private static final String SDK_VERSION = "s_ver";
    private String mAppId;
    private String mBaseMd5;
    private String mUuid;
    private String mUserId;
    private long mLogTime;
    private String mEventId;
    private String mNet;
    private String mPackageName;
    private String mAppVersion;
    private String mDeviceVersion;
    private String mDeviceModel;
    private String mDevicesSystem;
    private String mSDKVersion;


    /**
     * Copies every config field into this message; call it once after build and before
     * getLogMessage, or these fields stay null.
     */
    public final void applyLogger(OnlineMonitorAppInfoConfig config) {
        mAppId = config.getAppId();
        mBaseMd5 = config.getBaseMd5();
        mUuid = config.getUuid();
        mUserId = config.getUserId();
        // The log time is taken from the shared TimeProvider at the moment applyLogger runs, not
        // when the message is built or sent.
        mLogTime = TimeProvider.getInstance().currentTimeMillis();
        mNet = config.getNet();
        mPackageName = config.getPackageName();
        mAppVersion = config.getAppVersion();
        mDeviceVersion = config.getDeviceVersion();
        mDeviceModel = config.getDeviceModel();
        mDevicesSystem = config.getDevicesSystem();
        mSDKVersion = config.getSDKVersion();
    }

    public final JSONObject getLogMessage() {
        try {
            // Android's JSONObject.put removes a key whose value is null, so a null event ID, or a
            // message read before applyLogger, leaves those keys out.
            return new JSONObject()
                    .put(APP_ID, (Object) mAppId)
                    .put(BASE_MD5, (Object) mBaseMd5)
                    .put(UUID, (Object) mUuid)
                    .put(USER_ID, (Object) mUserId)
                    .put(LOG_TIME, (Object) TimeUtils.formatTime(mLogTime))
                    .put(EVENT_ID, (Object) mEventId)
                    .put(NET, (Object) mNet)
                    .put(PACKAGE_NAME, (Object) mPackageName)
                    .put(APP_VERSION, (Object) mAppVersion)
                    .put(DEVICE_VERSION, (Object) mDeviceVersion)
                    .put(DEVICE_MODEL, (Object) mDeviceModel)
                    .put(DEVICES_SYSTEM, (Object) mDevicesSystem)
                    .put(SDK_VERSION, (Object) mSDKVersion);
        } catch (JSONException e) {
            // sneakyThrow always throws, so this outer throw only satisfies the compiler's need
            // for a return or throw.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T, which is inferred as RuntimeException at the call site, lets a
        // checked JSONException escape without a throws clause.
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * Sets the event ID, the one field applyLogger does not fill; the result still needs
         * applyLogger before use.
         */
        public final OnlineMonitorLogMessage build(String eventId) {
            OnlineMonitorLogMessage message = new OnlineMonitorLogMessage();
            message.mEventId = eventId;
            return message;
        }

        private Companion() {
        }
    }
}
