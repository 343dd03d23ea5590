/*
 * Hosts the React Native root component "yq_project" and wires native services around it. In
 * release builds onCreate shows a splash dialog and starts performance monitoring. It then
 * registers a push-token receiver, connects the push channel, creates the "push" notification
 * channel, routes the launch intent and defers optional setup until the main looper is idle.
 * processIntent runs for the launch intent and for later ones from onNewIntent, builds a
 * YQPushInfoModel and either passes it to YQPushManager.jumpToRnPage or stores it in
 * YQUtils.PUSH_MODEL. Activity results go to the Tencent SDK and then to handlers registered per
 * request code, and permission results go to PermissionMgr.
 */
package com.evtanix.yuqing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evtanix.performancemonitor.EntryParameter;
import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.PerformanceMonitorContext;
import com.evtanix.yuqing.exceptionHandler.YQPMContext;
import com.evtanix.yuqing.permission.PermissionMgr;
import com.evtanix.yuqing.push.HuaweiPushManager;
import com.evtanix.yuqing.push.YQPushInfoModel;
import com.evtanix.yuqing.push.YQPushManager;
import com.evtanix.yuqing.reactnative.QQShareModule;
import com.evtanix.yuqing.splash.SplashDialog;
import com.evtanix.yuqing.ums.UmsAgent;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.ElkLogUploadManager;
import com.evtanix.yuqing.utils.ElkTraceLogUploadManager;
import com.evtanix.yuqing.utils.GlobalHandler;
import com.evtanix.yuqing.utils.YQUtils;
import com.zenvivo.recognize.library.RecognizeSdk;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MainActivity extends ReactActivity {
    /**
     * Marker interface with no methods: only whether a listener has been set matters, because
     * processNotifinotion jumps straight to the RN page when one is set and otherwise only stores
     * the model.
     */
    public interface OnClickPushListener {

    }
    private MainHandler mHandler;
    /**
     * Created lazily by the first registerActivityResultHandler call, so it stays null until then,
     * and onActivityResult checks for that.
     */
    private SparseArray<ActivityResultHandler> mActivityResultHandlers;
    private OnClickPushListener mClickPushListener;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts only while
     * the activity exists; only the push-token action leads to a delayed event to JS.
     */
    private BroadcastReceiver pushTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                String action = intent.getAction();
                if ("yq_action_receiver_push_token".equals(action)) {
                    sendPushTokenToRN();
                }
            }
        }
    };

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return "yq_project";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Bundle bundle = new Bundle();
                bundle.putInt("buildEnv", MainApplication.buildEnv);
                return bundle;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //正式版开启开屏图和性能监控
        if (MainApplication.isRelease()) {
            SplashDialog.showSplash(this);
            PerformanceMonitor.start(getEntryParameter());
        }
        // Keeps only a weak reference to this activity, so queued messages do not hold it in
        // memory.
        mHandler = new MainHandler(this);
        YQUtils.setCurrentActivity(this);
        UmsAgent.postClientData(this, new HashMap<>());
        registerPushReceiver();
        if (YQUtils.isEmui()) {
            HuaweiPushManager.getInstance().initHuaweiApiClient(this);
        }

        YQPushManager.getInstance().connectPushChannel(this);
        // Notification channels exist only from API 26 on; creating a channel whose id already
        // exists does not change its importance, so repeating this on every launch is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String channelId = "push";
            String channelName = "通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Only the launch intent is routed here; intents delivered to a running instance arrive
        // through onNewIntent.
        processIntent(getIntent());
        checkSign();
        // Runs on YQThreadPool, not on the main thread.
        copyDBToSdCard();
        delayInit();
    }

    private void delayInit() {
        //非必需的初始化任务在主线程空闲时执行
        Looper.myQueue().addIdleHandler(() -> {
            //初始化语音识别
            RecognizeSdk.init(getApplicationContext(), "YOUR_RECOGNIZE_APP_ID", "YOUR_RECOGNIZE_APP_KEY");
            initXLog();//写入log文件
            ElkLogUploadManager.start(MainActivity.this);
            ElkTraceLogUploadManager.start(MainActivity.this);
            return false;
        });
    }

    private void initXLog() {
        // Without an application context, XLog gets its default setup with no file output.
        if (getApplicationContext() == null) {
            XLog.init();
            return;
        }
        LogConfiguration config = new LogConfiguration.Builder()
                .tag("yuqing")
                .build();
        AndroidPrinter androidPrinter = new AndroidPrinter(true);
        File ossFile = getApplicationContext().getExternalFilesDir(null);
        // When external storage is unavailable, getExternalFilesDir returns null and this method
        // returns without calling XLog.init at all.
        if (ossFile == null) {
            return;
        }
        // Log files go to a "log_message" folder under the app's external files dir, written in
        // the classic flattened format.
        FilePrinter filePrinter = new FilePrinter
                .Builder(ossFile.getAbsolutePath() + File.separator + "log_message")
                .flattener(new ClassicFlattener())
                .build();
        XLog.init(config, androidPrinter, filePrinter);
    }

    private void checkSign() {
        new SignCheck(this, "77:F1:4A:EA:BB:56:20:A3:B9:8B:C0:00:8D:C4:E4:65:0E:C6:1F:35");//校验签名
    }

    private void copyDBToSdCard() {
        YQThreadPool.executeRunnable(() -> {
            File ossDir = MainActivity.this.getFilesDir();
            File dbFile2 = new File(ossDir, "yq_city.db");
            // Deleting before copying means each launch replaces the stored yq_city.db with the
            // copy bundled in assets.
            if (dbFile2.exists()) {
                dbFile2.delete();
            }
            CommonUtils.copyAssetsToSDCard(MainActivity.this, "yq_city.db", dbFile2.getAbsolutePath());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Global flag that other code can read to know whether this activity is in the foreground;
        // onPause clears it.
        YQUtils.IS_ON_FOREGROUND = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        YQUtils.IS_ON_FOREGROUND = false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the receiver registration and the push-channel connection made in onCreate,
        // before the superclass tears down.
        unRegisterPushReceiver();
        YQPushManager.getInstance().disconnectPushChannel(this);
        super.onDestroy();
    }

    public ReactInstanceManager getYQReactInstanceManager() {
        return getReactInstanceManager();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    /**
     * 处理外部调用app过程中传过来的参数
     */
    private void processIntent(Intent intent) {
        // Branches are checked in order, so an intent with the "yqhexin" scheme is handled as a
        // scheme link even when it also carries push extras; an intent matching none of the
        // branches is ignored.
        if (intent == null) {
            return;
        }
        String scheme = intent.getScheme();
        if ("yqhexin".equals(scheme)) {  //通过scheme跳转到app
            processScheme(intent);
        } else if ("PUSH".equals(intent.getStringExtra("ACCESS"))) { //推送跳转到app
            processNotifinotion(intent);
        } else if (Boolean.parseBoolean(intent.getStringExtra("fromTHS"))) {//从同花顺跳转到app
            processFromTHS(intent);
        }
    }

    private void processScheme(Intent intent) {
        Uri uri = intent.getData();
        // Empty defaults apply when the intent has no data Uri; each parameter is null when it is
        // absent from the query.
        String url = "", isShowAppBar = "", isShowStatusBar = "";
        if (uri != null) {
            url = uri.getQueryParameter("url");
            isShowAppBar = uri.getQueryParameter("isShowAppBar");
            isShowStatusBar = uri.getQueryParameter("isShowStatusBar");
        }
        isShowAppBar = !"false".equals(isShowAppBar) ? "true" : isShowAppBar;
        isShowStatusBar = !"false".equals(isShowStatusBar) ? "true" : isShowStatusBar;
        isShowAppBar = !TextUtils.isEmpty(url) && url.contains("isShowAppBar=false") ? "false" : isShowAppBar;
        isShowStatusBar = !TextUtils.isEmpty(url) && url.contains("isShowStatusBar=false") ? "false" : isShowStatusBar;
        // At this point each string is exactly "true" or "false", so Boolean.valueOf gives the
        // matching value.
        Boolean appBar = Boolean.valueOf(isShowAppBar);
        Boolean statusBar = Boolean.valueOf(isShowStatusBar);
        YQPushInfoModel yqPushInfoModel = new YQPushInfoModel(url, appBar, statusBar);
        // Jumps right away and also keeps the model in YQUtils.PUSH_MODEL, so it can still be read
        // later.
        YQPushManager.getInstance().jumpToRnPage(yqPushInfoModel);
        YQUtils.PUSH_MODEL = yqPushInfoModel;
    }

    private void processNotifinotion(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            // If the extras lack this key, infoModel is null and that null is passed on or stored
            // as it is.
            YQPushInfoModel infoModel = (YQPushInfoModel) bundle.getSerializable("YQ_PUSH_INFO_MODEL");
            if (mClickPushListener != null) {
                YQPushManager.getInstance().jumpToRnPage(infoModel);
            } else {
                YQUtils.PUSH_MODEL = infoModel;
            }
        }
    }

    private void processFromTHS(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            String url = bundle.getString("url");
            // Both bars default to shown; an empty or missing extra keeps that default.
            boolean isShowAppBar = true;
            boolean isShowStatusBar;
            try {
                String appBarStr = bundle.getString("isShowAppBar");
                isShowAppBar = !TextUtils.isEmpty(appBarStr) ? Boolean.parseBoolean(appBarStr) : true;
                String statusStr = bundle.getString("isShowStatusBar");
                isShowStatusBar = !TextUtils.isEmpty(statusStr) ? Boolean.parseBoolean(statusStr) : true;
            } catch (Exception e) {
                e.printStackTrace();
                isShowStatusBar = true;
            }
            // With an empty url nothing is jumped to or stored.
            if (!TextUtils.isEmpty(url)) {
                // The url arrives with "@and@" and "@equal@" in place of & and =. Example:
                // "p?a@equal@1@and@b@equal@2" becomes "p?a=1&b=2". These patterns have no regex
                // metacharacters, so replaceAll matches them literally.
                if (url.contains("@and@")) {
                    url = url.replaceAll("@and@", "&");
                }
                if (url.contains("@equal@")) {
                    url = url.replaceAll("@equal@", "=");
                }
                // Flags found inside the decoded url override the extras. Example: an extra of
                // "true" together with a url containing "isShowAppBar=false" hides the app bar.
                if (url.contains("isShowAppBar=false")) {
                    isShowAppBar = false;
                } else if (url.contains("isShowAppBar=true")) {
                    isShowAppBar = true;
                }
                if (url.contains("isShowStatusBar=false")) {
                    isShowStatusBar = false;
                } else if (url.contains("isShowStatusBar=true")) {
                    isShowStatusBar = true;
                }
                YQPushInfoModel infoModel = new YQPushInfoModel(url, Boolean.valueOf(isShowAppBar), Boolean.valueOf(isShowStatusBar));
                YQPushManager.getInstance().jumpToRnPage(infoModel);
                YQUtils.PUSH_MODEL = infoModel;
            }
        }
    }

    private void registerPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("yq_action_receiver_push_token");
        registerReceiver(pushTokenReceiver, intentFilter);
    }

    private void unRegisterPushReceiver() {
        unregisterReceiver(pushTokenReceiver);
    }

    private void sendPushTokenToRN() {
        // Sends an empty "push_token_ready" event after 5 seconds, so JS learns only that a token
        // is ready. Any exception, such as one thrown while no React context exists yet, is
        // printed and the event is not sent.
        GlobalHandler.postDelay(() -> {
            try {
                WritableNativeMap map = new WritableNativeMap();
                DeviceEventManagerModule.RCTDeviceEventEmitter emitter = getYQReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class);
                if (emitter != null) {
                    emitter.emit("push_token_ready", map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 5000);//延时5秒
    }

    /**
     * 弹出崩溃提示，并重建RN上下文
     */
    private void onAppCrash() {
        // The dialog cannot be cancelled: "exit" rebuilds the React context and then finishes the
        // activity, while "sure" only rebuilds it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.app_crash);
        builder.setNegativeButton(R.string.exit, (dialog, which) -> {
            restart();
            finish();
        });
        builder.setPositiveButton(R.string.sure, (dialog, which) -> restart());
        builder.setCancelable(false);
        builder.show();
    }

    private void restart() {
        // recreateReactContextInBackground runs only when a ReactInstanceManager is present.
        if (getReactInstanceManager() != null) {
            getReactInstanceManager().recreateReactContextInBackground();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainApplication.getmTencent();
        // Every activity result goes to the Tencent SDK with QQShareModule.listener before the
        // app's own handlers see it.
        Tencent.onActivityResultData(requestCode, resultCode, data, QQShareModule.listener);
        // Request 10100 with one of these three result codes is additionally passed to
        // Tencent.handleResultData.
        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            MainApplication.getmTencent();
            Tencent.handleResultData(data, QQShareModule.listener);
        }
        if (mActivityResultHandlers == null) {
            return;
        }
        // Only one handler exists per request code; codes with no registered handler are ignored.
        ActivityResultHandler handler = mActivityResultHandlers.get(requestCode);
        if (handler != null) {
            handler.handleActivityResult(this, requestCode, resultCode, data);
        }
    }

    public void registerActivityResultHandler(int requestCode, ActivityResultHandler handler) {
        if (handler == null) {
            return;
        }
        if (mActivityResultHandlers == null) {
            mActivityResultHandlers = new SparseArray<>(5);
        }
        // Registering a request code again replaces its earlier handler; a null handler is ignored
        // and leaves any existing entry in place.
        mActivityResultHandlers.put(requestCode, handler);
    }

    /**
     * Maps every code in the array to the same handler; a null array or a null handler registers
     * nothing.
     */
    public void registerActivityResultHandler(int[] requestCodes, ActivityResultHandler handler) {
        if (handler == null || requestCodes == null) {
            return;
        }
        for (int requestCode : requestCodes) {
            registerActivityResultHandler(requestCode, handler);
        }
    }

    public void removeActivityResultHandler(int requestCode) {
        if (mActivityResultHandlers == null) {
            return;
        }
        // Deleting a code that was never registered does nothing.
        mActivityResultHandlers.delete(requestCode);
    }

    public void setClickPushListener(OnClickPushListener listener) {
        mClickPushListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionMgr.getMgr().handlePermissionsResult(requestCode, permissions, grantResults);
    }

    public interface ActivityResultHandler {
        void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    private EntryParameter getEntryParameter() {
        // The YQPMContext is initialized with the application context and user info before it is
        // attached to the entry parameters.
        PerformanceMonitorContext mpmContext = new YQPMContext();
        mpmContext.init(getApplicationContext(), mpmContext);
        mpmContext.initUserInfo();

        EntryParameter entryParameter = new EntryParameter();
        // Only exception monitoring is enabled; block, leak, battery and data monitoring are
        // switched off.
        entryParameter.setExceptionSwitch(true);
        entryParameter.setBlockSwitch(false);
        entryParameter.setLeakSwitch(false);
        entryParameter.setBatterySwitch(false);
        entryParameter.setDataSwitch(false);
        entryParameter.setMpmContext(mpmContext);
        entryParameter.setContext(this);
        return entryParameter;
    }

    /**
     * Static, so it holds no implicit reference to the activity; message what 0 shows the crash
     * dialog and every other code is ignored.
     */
    public static final class MainHandler extends Handler {
        private WeakReference<MainActivity> mActivityReference;

        private MainHandler(MainActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = mActivityReference.get();
            // If the activity has already been garbage collected, the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.onAppCrash();
                    break;
            }
        }
    }
}
