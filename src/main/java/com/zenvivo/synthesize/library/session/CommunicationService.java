/*
 * Android service that holds the process-wide SessionManager and SynthesisEngine for speech
 * synthesis. Callers reach it through the static instance rather than by binding, since onBind
 * returns null. A caller fetches getInstance, installs listeners and the connection callback, then
 * either starts the service with the connect extra or calls startConnect, which opens the session
 * for worker 0. Every delegating method assumes onCreate has already run, because the manager and
 * engine are created there.
 */
package com.zenvivo.synthesize.library.session;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.zenvivo.synthesize.library.session.engine.SynthesisEngine;

import tts.core.Logger;
import listener.PlaybackListener;
import listener.SynthesisListener;

public class CommunicationService extends Service {
    /**
     * Set in onCreate and never cleared. getInstance therefore returns null before the first
     * onCreate, and afterwards the last created service, even after onDestroy.
     */
    private static CommunicationService instance;
    private SessionManager sessionManager;
    private SynthesisEngine synthesisEngine;

    public static CommunicationService getInstance(){
        return instance;
    }

    public void stopSession(int sessionId) {
        sessionManager.stopSession(sessionId);
    }

    /**
     * Installs the PlaybackListener, whose onStart and onFinish SynthesisSession uses. The
     * SynthesisListener for data and errors is set separately by setResultListener.
     */
    public void setSynthesisListener(PlaybackListener playbackListener) {
        synthesisEngine.setPlaybackListener(playbackListener);
    }

    public void setResultListener(SynthesisListener synthesisListener) {
        synthesisEngine.setSynthesisListener(synthesisListener);
    }

    /**
     * Always registers under worker 0, replacing any callback an earlier request set, so only the
     * latest caller hears onConnected or onFailed.
     */
    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        sessionManager.setConnectionCallback(0, connectionCallback);
    }

    public void sendData(byte[] packHeaderBytes, byte[] bytesData, int sessionId) {
        sessionManager.sendData(packHeaderBytes, bytesData, sessionId);
    }

    /**
     * Opens a fresh session for worker 0. SessionManager closes any previous session for that
     * worker first.
     */
    public void startConnect() {
        Logger.logDebug("initConnect synthesize");
        sessionManager.connect(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug("onCreate");
        // When the system creates the service again, the earlier instance's manager and engine are
        // carried over, and with them its sessions and callbacks.
        if (instance != null) {
            sessionManager = instance.sessionManager;
            synthesisEngine = instance.synthesisEngine;
            Logger.logError("onCreate communicationService != null");
        }
        instance = this;
        Logger.logError("communicationManager == null -> " + (sessionManager == null));
        // A new manager gets one ConnectionStatusLogger, which logs the status that connect
        // reports.
        if (sessionManager == null) {
            sessionManager = new SessionManager();
            StatusObserver observer = new ConnectionStatusLogger(this);
            sessionManager.addStatusObserver(observer);
        }
        if (synthesisEngine == null) {
            synthesisEngine = new SynthesisEngine();
        }
        // Runs on every create so the manager forwards received packets to the engine held here.
        sessionManager.setEngine(synthesisEngine);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logError("onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Apps targeting Android O or later get START_NOT_STICKY, so the service is not restarted
        // after being killed. Older targets get START_STICKY, whose restart delivers a null
        // intent.
        int tag = START_STICKY;
        if (this.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O) {

            tag = START_NOT_STICKY;
            Logger.logDebug("onStartCommand START_NOT_STICKY");

        }
        // A null intent, such as a sticky restart delivers, starts no connection.
        if (intent == null) {
            return tag;
        }
        String connectType = intent.getStringExtra("connect_synthesize_key");
        // Only the exact extra pair that SynthesisSession puts starts a connection. A plain start
        // just creates the service.
        if ("connect_synthesize_flag".equals(connectType)) {
            Logger.logDebug("onStartCommand synthesize");
            startConnect();
        }
        return tag;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
