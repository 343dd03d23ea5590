/*
 * React Native reads this Application through getReactNativeHost. onCreate only stores the static
 * instance, runs the parent's setup and applies night mode between two launch-cost marks; every
 * SDK waits for initSdks. Static getters hand out the instance and the IWXAPI and Tencent objects,
 * each built lazily, once, under the class lock. buildEnv drives isRelease, which switches React
 * Native developer support, the event tracker's first argument and the passport config.
 */
package com.evtanix.yuqing;

import android.content.Context;

import com.evtanix.android.monitor.launch.HXLaunchCostUtil;
import com.evtanix.android.monitor.launch.monitor.ConstantKt;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.logging.LogApplication;
import com.evtanix.yuqing.push.manager.PushManager;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.reactnative.MyMainReactPackage;
import com.evtanix.yuqing.reactnative.YQPackage;
import com.evtanix.yuqing.utils.ElkLogUploadManager;
import com.evtanix.yuqing.utils.ElkTraceLogUploadManager;
import com.evtanix.yuqing.utils.PassportConfig;
import com.evtanix.yuqing.utils.VoicePackage;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.utils.X5WebViewInit;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zenvivo.recognize.library.RecognizeSdk;
import com.zenvivo.synthesize.library.SynthesizeSdk;
import device.passport.DevicePassport;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's Application: holds the one instance, the WeChat and QQ APIs and the process-wide
 * caches; initSdks starts the SDKs once the user has agreed to the privacy terms.
 */
public class MainApplication extends LogApplication implements ReactApplication {
    /**
     * The same id creates the IWXAPI in getWXAPI and registers it in initSdks.
     */
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    /** Server env id of the build (ServerEnv: 2 is production), handed to RN as "buildEnv". */
    public static int buildEnv = 2;
    public static boolean openLog;
    /**
     * Set in onCreate before super.onCreate, so the static getters already return it while the
     * parent's onCreate runs. It is null before onCreate.
     */
    public static MainApplication application;
    public static final Map<String, Integer> mWebviewOpenCountMap = new HashMap<>();
    /**
     * ConcurrentHashMap refuses null keys and values, so a put with either throws
     * NullPointerException.
     */
    public static final Map<String, Object> userDataCache = new ConcurrentHashMap<>();
    public static final Map<String, Object> tokenCache = new ConcurrentHashMap<>();
    private static IWXAPI wxApi;
    private static Tencent tencent;
    private boolean sdksStarted;

    /** Hands React Native the app's native modules and views (no JS bundle ships with the app). */
    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is on for every buildEnv other than 2.
            return !isRelease();
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MyMainReactPackage(), new YQPackage(), new VoicePackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        // The two launch-cost marks bracket all of onCreate, the parent's setup included.
        HXLaunchCostUtil.INSTANCE.onApplicationStart(ConstantKt.DEFAULT_NAME);
        application = this;
        super.onCreate();
        NightModeUtils.initNightMode();
        HXLaunchCostUtil.INSTANCE.onApplicationFinished(ConstantKt.DEFAULT_NAME);
    }

    public static MainApplication getApplication() {
        return application;
    }

    public static MainApplication getInstance() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static boolean isRelease() {
        return buildEnv == 2;
    }

    /**
     * Built on first call from the static application, so a call before onCreate passes a null
     * context. The class lock keeps two threads from building two instances.
     */
    public static synchronized IWXAPI getWXAPI() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(application, WX_APP_ID, true);
        }
        return wxApi;
    }

    /**
     * Alias of getWXAPI; both return the same instance.
     */
    public static IWXAPI getWxApi() {
        return getWXAPI();
    }

    public static synchronized Tencent getmTencent() {
        if (tencent == null) {
            tencent = Tencent.createInstance(QQ_APP_ID, application);
        }
        return tencent;
    }

    /**
     * Alias of getmTencent; both return the same instance.
     */
    public static Tencent getTencent() {
        return getmTencent();
    }

    /** Runs after privacy consent (SplashActivity); starts each SDK once. */
    public synchronized void initSdks() {
        if (sdksStarted) {
            return;
        }
        // Set before the steps, so a step that throws is not run again by a later call on this
        // instance.
        sdksStarted = true;
        CommonUtils2.initNetworkModules();
        YqCommonUtils.initComponents();
        ActivityHelper.init();
        // The first argument is true for every build except release.
        EventTracker.init(!isRelease(), true);
        PushManager.createNotificationChannels(this);
        PushManager.getInstance().init(this);
        PushManager.getInstance().registerPush(this);
        // Registers the id on the instance from getWXAPI, creating it here if nothing asked for it
        // earlier.
        getWXAPI().registerApp(WX_APP_ID);
        X5WebViewInit.doInit(this);
        ElkLogUploadManager.start(this);
        ElkTraceLogUploadManager.start(this);
        DevicePassport.init2(this, new PassportConfig(!isRelease()));
        DevicePassport.getInstance().getPassportService().requestPassport(null, null);
        RecognizeSdk.init(this, "YOUR_RECOGNIZE_APP_ID", "YOUR_RECOGNIZE_APP_KEY");
        SynthesizeSdk.init(this, "YOUR_SYNTHESIZE_APP_ID", "YOUR_SYNTHESIZE_APP_KEY");
        // after the network modules: refreshes a stale login cookie and starts the signed-in user's config monitors
        CookieHelper.refreshCookieIfNeeded();
    }
}
