/*
 * Runs the push channel as a sticky foreground service. onCreate publishes itself in a static
 * field, gives PushSetting the application Context and creates the intent processor, and every
 * intent that reaches onStartCommand is handed to that processor. Returning START_STICKY lets the
 * system restart the service, possibly with a null intent, which the processor ignores. onDestroy
 * disconnects, clears the shared state and kills the whole process.
 */
package com.evtanix.android.pushservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.net.CommunicationManager;

/**
 * 推送服务类，实现了pushservice
 * 负责接收service请求，请求的各种回调，以及心跳回应等等。
 *
 */
public class PushService extends Service {

    private static final String TAG = "PushService";
    public static PushService pushService;
    private static int notificationId = 1;
    private PushServiceIntentProcessor pushServiceIntentProcessor = null;

    /**
     * 提升进程优先级，以前台服务方式运行。
     */
    private void increasingPriority() {
        Logcat.d(TAG, "try to increase patch process priority");
        try {
            // An empty Notification flagged no-clear and ongoing is used for startForeground; any
            // Throwable is only logged, and the service keeps running in the background.
            Notification notification = new Notification();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            startForeground(notificationId, notification);
        } catch (Throwable t) {
            Logcat.d(TAG, "try to increase patch process priority error:" + t);
        }

    }

    public void onCreate() {
        super.onCreate();
        Logcat.d(TAG, "PushService  onCreate()");

        // 设置Context
        PushSetting.getInstance().setContext(this.getApplicationContext());

        pushService = this;
        pushServiceIntentProcessor = new PushServiceIntentProcessor();
        increasingPriority();

    }

    public void onDestroy() {
        // 断开与服务器的连接
        CommunicationManager.getInstance().disConnectServer();

        Logcat.d(TAG, "onDestroy");

        pushService = null;

        PushSetting.getInstance().setContext(null);

        // Foreground state and its notification are dropped before the process is killed on the
        // next line.
        stopForeground(true);

        // 退出进程
        android.os.Process.killProcess(android.os.Process.myPid());
        Logcat.d(TAG, "killProcess");

        super.onDestroy();
    }

    public void onLowMemory() {
        Logcat.d(TAG, "onLowMemory");
        super.onLowMemory();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        pushServiceIntentProcessor.process(this, intent);
        return START_STICKY;
    }
}
