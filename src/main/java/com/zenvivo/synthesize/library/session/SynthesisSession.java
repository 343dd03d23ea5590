/*
 * Process-wide singleton that starts one synthesis request. It builds the connection, playback and
 * result callbacks, hands them to CommunicationService, and asks the service to connect worker 0.
 * After that the flow runs in callbacks. On connect it calls SynthControl.sendRequest(0); the
 * playback listener's onStart stores the params and text and calls TtsUtils.speak; audio data and
 * errors go to the shared AudioFileWriter. getText and getListener expose the params and text of
 * the request being spoken.
 */
package com.zenvivo.synthesize.library.session;

import android.content.Context;
import android.content.Intent;

import tts.control.SynthControl;
import tts.core.AudioFileWriter;
import tts.core.Logger;
import tts.core.TtsUtils;
import listener.PlaybackListener;
import listener.SynthesisListener;
import model.SynthesisParams;
import model.TtsError;
import player.AudioPlayer;

public class SynthesisSession {
    /**
     * Holds the current request's params. It is cleared at the start of each startSynthesis and
     * set again in onStart.
     */
    private SynthesisParams listener;
    private String text;
    private static SynthesisSession instance;

    public static SynthesisSession getInstance() {
        if (instance == null) {
            synchronized (SynthesisSession.class) {
                if (instance == null) {
                    instance = new SynthesisSession();
                }
            }
        }
        return instance;
    }

    public void startSynthesis(final Context context, final String text, final
    SynthesisParams params, final boolean isFromInner) {
        // Because of this clearing, getListener and getText return the cleared values until this
        // request's playback starts.
        setListener(null);
        setText("");
        Logger.logDebug("startSynthesis isFromInner -> " + isFromInner);
        // Only the length is logged. text must not be null.
        Logger.logVerbose("startSynthesis str：" + text.length());

        ConnectionCallback connectionCallback = new ConnectionCallback() {
            @Override
            public void onConnected() {
                Logger.logDebug("session 连接成功，获取令牌");
                // Runs on the session's send thread, which reports 3 as it starts.
                SynthControl.sendRequest(0);
            }

            @Override
            public void onFailed() {

            }
        };
        PlaybackListener playbackListener = new PlaybackListener() {
            @Override
            public void onStart(int index) {
                try {
                    // The params and text are stored only when playback starts, not when the
                    // request is made.
                    setListener(params);
                    setText(text);
                    // Exceptions from storing or speaking are printed and not passed back to the
                    // caller of onStart.
                    TtsUtils.speak(text, params, 0, isFromInner);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(int errorCode) {
                // Only -2101 is forwarded to the player as an error; other finish codes are
                // ignored here.
                if (errorCode == -2101) {
                    AudioPlayer.getInstance().reportError(errorCode, "权限校验未通过");
                }
            }
        };
        final AudioFileWriter audioWriter = AudioFileWriter.getInstance();
        SynthesisListener synthesisListener = new SynthesisListener() {
            @Override
            public void onData(byte[] data, int dataLength, int dataType) {
                audioWriter.onPackage(data, dataLength, dataType);
            }

            @Override
            public void onError(int requestId, String requestMessage) {
                // The request id becomes the error code of a TtsError, which is handed to the
                // writer's start.
                TtsError ttsError = new TtsError();
                ttsError.setErrorCode(requestId);
                ttsError.setErrorMessage(requestMessage);
                audioWriter.start(ttsError);
            }
        };
        // Inner requests keep the writer's state; only outer requests reset it.
        if (!isFromInner) {
            audioWriter.reset();
        }
        CommunicationService communicationService = CommunicationService.getInstance();
        Logger.logError("communicationService == null -> " + (communicationService == null));
        // Listeners can be set only if the service already exists. Otherwise the service is
        // started without the connect extra, so this request does not connect and the caller
        // gets -2199.
        if (communicationService != null) {
            // The connection callback replaces any earlier request's, since the service stores it
            // under worker 0.
            communicationService.setConnectionCallback(connectionCallback);
            communicationService.setSynthesisListener(playbackListener);
            communicationService.setResultListener(synthesisListener);
            Intent intent = new Intent(context, CommunicationService.class);
            intent.putExtra("connect_synthesize_key", "connect_synthesize_flag");
            try {
                // The service's onStartCommand sees the connect extra and calls startConnect.
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logDebug("initConnect form Exception");
                // If the service cannot be started, the connection is opened directly on the
                // existing instance.
                communicationService.startConnect();
            }
            // Armed right after the connect is requested, whichever of the two paths requested it.
            AudioPlayer.getInstance().startTimeout();
        } else {
            Intent intent = new Intent(context, CommunicationService.class);
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioPlayer.getInstance().reportError(-2199, "其他异常");
        }

    }


    public void setListener(SynthesisParams listener) {
        this.listener = listener;
    }


    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public SynthesisParams getListener() {
        return listener;
    }
}
