/*
 * Static facade that drives one synthesis session at a time. startSynthesis first stops any
 * current playback, then checks the context, text and network, sets the running flags and hands
 * off to SynthesisSession. Validation failures are reported through the shared AudioPlayer, the
 * same object that holds the listener from setSynthesisListener, rather than thrown. stopSpeaking
 * notifies the communication service if playback is active, then stops the player, resets the text
 * splitter, closes the session and deletes audio files. request and closeSession do nothing when
 * CommunicationService returns no instance.
 */
package com.zenvivo.synthesize.library.middleware;

import android.content.Context;
import android.text.TextUtils;

import com.zenvivo.synthesize.library.OnSynthesisListener;
import com.zenvivo.synthesize.library.bean.VoiceBean;
import com.zenvivo.synthesize.library.session.CommunicationService;
import com.zenvivo.synthesize.library.session.SynthesisSession;

import player.AudioPlayer;
import tts.TtsConfig;
import tts.control.SynthControl;
import tts.core.AudioFileWriter;
import tts.core.Logger;
import tts.core.TextSplitter;
import tts.core.TtsUtils;

public class SessionProxy {

    private static AudioPlayer speaker = AudioPlayer.getInstance();
    public static boolean sIsRunning = false;
    public static Context sContext;

    public static void getToken(int type) {
        request(TtsConfig.buildHeader(30), TtsConfig.buildInitBytes(), type);
    }

    public static void startSynthesis(Context context, String text, VoiceBean config) {
        // Stopping comes before any check, so even a call later rejected for null context or empty
        // text still ends the previous speech.
        stopSpeaking();
        if (context == null) {
            throw new IllegalArgumentException("Context 参数不可以为空");
        }
        // The application context is stored, not the caller's, in both static fields.
        sContext = SynthControl.appContext = context.getApplicationContext();

        if (text == null || TextUtils.isEmpty(text.trim())) {
            speaker.reportError(-2302, "合成文本为空");
            return;
        }

        // Length is counted after trimming: 65535 characters pass, 65536 are rejected.
        if (text.trim().length() > 65535) {
            speaker.reportError(-2303, "合成文本过长");
            return;
        }

        if (!TtsUtils.isNetworkConnected(context)){
            speaker.reportError(-2001,"网络状态不可用");
            return;
        }

        // Both flags are set only after every check has passed.
        sIsRunning = SynthControl.enabled = true;
        SynthesisSession.getInstance().startSynthesis(context, text, config, false);
    }

    public static void stopSpeaking() {
        if (!speaker.isStopped()) {
            //没有停止的情况下发送空包
            request(TtsConfig.buildHeader(32), new byte[8], 0);
            Logger.logDebug("-------执行空包发送");
        }
        speaker.stop();
        TextSplitter.getInstance().reset();
        closeSession(0);
        AudioFileWriter.getInstance().deleteAudioFiles();
    }

    public static boolean isSpeakPlaying() {
        return speaker.isPlaying();
    }

    public static void setSynthesisListener(OnSynthesisListener listener) {
        speaker.setListener(listener);
    }

    public static void closeSession(int type) {
        CommunicationService engineService = CommunicationService.getInstance();
        if (engineService != null) {
            engineService.stopSession(type);
        }
    }

    /**
     * When no service instance exists the data is silently dropped.
     */
    public static void request(byte[] fcid, byte[] payload, int requestKey) {
        CommunicationService engineService = CommunicationService.getInstance();
        if (engineService != null) {
            engineService.sendData(fcid, payload, requestKey);
        }
    }
}
