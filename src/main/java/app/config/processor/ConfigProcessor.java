/*
 * Runs one analytics client. initialize stores the config, fetches the device id and takes a
 * client type number from a counter shared by all processors. Every model handed to submit,
 * dispatchParam or process is queued on one worker thread and passed to the handler at the index
 * of its model kind, so handlers run one at a time in submission order. After
 * setConfigReady(true), each kind-3 model counts toward a batch, and reaching the stored limit
 * runs the kind-2 handler at once. A repeating task and an immediate flush also queue
 * EventParamModel uploads for the client's type.
 */
package app.config.processor;

import app.common.device.info.AppInfoProvider;
import app.config.model.ConfigState;
import app.config.request.ConfigController;
import app.config.request.ErrorController;
import app.config.request.RecordController;
import app.config.request.RequestHandler;
import app.config.request.TokenController;
import app.config.request.TrackInfoUploader;
import app.core.log.LogWriter;
import app.log.DefaultLogAdapter;
import app.log.HxLog;
import cbas.model.BaseParamModel;
import cbas.model.EventParamModel;
import cbas.sdk.api.AppConfig;
import cbas.sdk.api.TrackingSwitch;
import sdk.core.SharedPrefsStore;

import com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One analytics client: its config and state, and one worker thread that runs each submitted model
 * through the handler of its kind (0 token, 1 config, 2 upload, 3 record, 4 error report). Once the
 * config is in, a batch is uploaded when batchSize events are stored and every bufferS seconds.
 */
public final class ConfigProcessor {
    /**
     * Shared by every processor in the process, so each initialize call gets a distinct type
     * number, starting at 1.
     */
    private static final AtomicInteger NEXT_TYPE = new AtomicInteger(1);
    /**
     * Makes sure the debug log sink is added at most once per process, however many clients turn
     * tracking on.
     */
    private static final AtomicBoolean DEBUG_SINK_ADDED = new AtomicBoolean();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    /**
     * Indexed by model kind. A kind outside 0 to 4 throws ArrayIndexOutOfBoundsException, which
     * handle catches and logs.
     */
    private final RequestHandler[] handlers = {
            new TokenController(this), new ConfigController(this), new TrackInfoUploader(this),
            new RecordController(this), new ErrorController(this)};
    private final ConfigState configState = new ConfigState();
    private final UserInfo userInfo = new UserInfo();
    private AppConfig config;
    private RequestInfo requestInfo;
    private int type;
    /**
     * volatile so the getters see a write made on any thread.
     */
    private volatile boolean authEnabled;
    private volatile boolean configReady;
    private volatile String sessionId = UUID.randomUUID().toString();
    /**
     * Records counted since the last batch upload. It is read and written only inside handle, on
     * the worker thread.
     */
    private int storedSinceUpload;
    private ScheduledFuture<?> periodicFlush;

    /**
     * Must run before setConfigReady or any counted record, because both read config.
     */
    public int initialize(AppConfig config) {
        this.config = config;
        this.requestInfo = new RequestInfo();
        configState.setAppKey(config.getAppKey());
        configState.setDeviceId(AppInfoProvider.getInstance().getUdid(config.getApplication()));
        // The switch is tested first, so a client with tracking off never uses up the
        // once-per-process flag.
        if (config.getTrackingSwitch() == TrackingSwitch.ON && DEBUG_SINK_ADDED.compareAndSet(false, true)) {
            // tracking debug on: the SDK log and each recorded event go to the Android log
            HxLog.addSink(new DefaultLogAdapter());
            LogWriter.INSTANCE.setEnabled(true);
        }
        // The first processor initialized in a process gets 1, the next gets 2, unless setType
        // later overrides the value.
        type = NEXT_TYPE.getAndIncrement();
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void submit(BaseParamModel paramModel) {
        worker.execute(() -> handle(paramModel));
    }

    public void dispatchParam(BaseParamModel paramModel) {
        submit(paramModel);
    }

    public void process(BaseParamModel paramModel) {
        submit(paramModel);
    }

    /** Uploads what is stored now. */
    public void flush() {
        // Queued rather than run directly, so the upload runs on the worker after every model
        // submitted before it.
        submit(new EventParamModel(type));
    }

    private void handle(BaseParamModel paramModel) {
        try {
            handlers[paramModel.getModelKind()].handle(paramModel);
            // Only kind 3 counts, and only once the config is ready. Records handled before that
            // are not counted.
            if (paramModel.getModelKind() == 3 && configReady) {
                storedSinceUpload++;
                // The limit is read again for every record. With a limit of 50, the 50th counted
                // record resets the count to 0 and uploads. A limit of 0 or less uploads after
                // each record.
                int batchSize = SharedPrefsStore.INSTANCE.loadConfig(config.getAppKey()).getLimit();
                if (storedSinceUpload >= batchSize) {
                    storedSinceUpload = 0;
                    // Runs on the worker directly instead of being queued, so this upload happens
                    // before any model submitted after the record.
                    handlers[2].handle(new EventParamModel(type));
                }
            }
        } catch (Exception e) {
            // Catches any handler failure and logs it with the model's class name, so the failure
            // is reported.
            HxLog.logError("processing " + paramModel.getClass().getSimpleName() + " failed: " + e);
        }
    }

    public void updateToken(AccessTokenRespModel.AccessTokenData tokenData) {
        // A null token keeps the stored one, but auth is switched on either way.
        if (tokenData.getAccessToken() != null) {
            configState.setAccessToken(tokenData.getAccessToken());
        }
        authEnabled = true;
    }

    /**
     * synchronized so two concurrent ready calls cannot both schedule the repeating flush.
     */
    public synchronized void setConfigReady(boolean ready) {
        configReady = ready;
        // Only the first ready=true schedules the flush and queues one. Later calls just set the
        // flag, and false stops batch counting but not the repeating flush.
        if (ready && periodicFlush == null) {
            int bufferSeconds = SharedPrefsStore.INSTANCE.loadConfig(config.getAppKey()).getBufferSeconds();
            // With 30, a flush is queued 30 s after this call and again 30 s after each run ends.
            // A value of 0 or less means no timer.
            if (bufferSeconds > 0) {
                periodicFlush = worker.scheduleWithFixedDelay(this::flush, bufferSeconds, bufferSeconds, TimeUnit.SECONDS);
            }
            // Queues one upload right away for what was stored before the config was ready.
            flush();
        }
    }

    /**
     * Same as isAuthEnabled. It reports only that a token was taken, not that the config is ready.
     */
    public boolean isReady() {
        return authEnabled;
    }

    public boolean isAuthEnabled() {
        return authEnabled;
    }

    public boolean isConfigEnabled() {
        return configReady;
    }

    public ConfigState getConfigState() {
        return configState;
    }

    public AppConfig getCbasConfig() {
        return config;
    }

    public AppConfig getConfig() {
        return config;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void renewSession() {
        // ActivityLifecycleCallback calls this when the app's first activity starts again, so each
        // foreground stretch gets a new id.
        sessionId = UUID.randomUUID().toString();
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** The ids a request is signed with; the app id is the app key the config is stored under. */
    public final class RequestInfo {
        /**
         * Each getter here reads the outer processor's current config or user info at call time.
         */
        public String getAppId() {
            return config.getAppKey();
        }

        public String getSignKey() {
            return config.getAppSecret();
        }

        public String getUserId() {
            return userInfo.getUserId();
        }
    }

    public static final class UserInfo {
        /**
         * Empty until setUserId is called. volatile so a user id set on any thread is seen by the
         * worker.
         */
        private volatile String userId = "";

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
