/*
 * Checks the credentials, stores them, prepares the audio directory, starts CommunicationService
 * and registers a network receiver. Also holds a shared main-thread handler that logs TtsError
 * messages.
 */
package tts;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import tts.core.AudioFileWriter;
import tts.core.Logger;
import model.TtsError;
import tts.network.NetworkListener;
import tts.network.NetworkReceiver;

import com.zenvivo.synthesize.library.session.CommunicationService;

public class TtsInitializer {

    /**
     * Static and bound to the main looper; only code 0 is handled, and its obj must be a TtsError
     * or the cast fails.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == 0) {
                TtsError error = (TtsError) msg.obj;
                Logger.logVerbose("TtsClient:" + error.getErrorMessage());
            }
        }
    };

    /**
     * The listener it adds has empty callbacks, so connection changes cause no action here.
     */
    private static void initNetwork(Context context) {
        NetworkReceiver receiver = NetworkReceiver.getInstance();
        receiver.register(context);
        receiver.addListener(new NetworkListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected() {

            }
        });
    }

    static void initService(Context context, String appId, String appKey) {
        // TextUtils.isEmpty is true for null and "". Returning early leaves everything
        // uninitialized; the caller gets no exception, only a log line.
        if (TextUtils.isEmpty(appId)) {
            Logger.logError("appId is null or empty");
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            Logger.logError("appKey is null or empty");
            return;
        }
        //保存 appId, appKey
        TtsConfig.setAppCredentials(appId, appKey);
        //初始化文件路径
        AudioFileWriter.getInstance().initDir(context);

        // 初始化服务
        Intent it = new Intent(context, CommunicationService.class);

        // Logs the target SDK level at error level, even though nothing went wrong.
        Logger.logError("context.getApplicationInfo().targetSdkVersion -> " + context.getApplicationInfo().targetSdkVersion);
        // Android 8 and later can reject startService while the app is in the background. The
        // exception is logged, and network setup still runs after it.
        try {
            context.startService(it);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("init 时无法在后台启动 Service");
        }
        //初始化网络
        initNetwork(context);
    }


}
