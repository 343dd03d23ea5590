package com.zenvivo.synthesize.library.session.engine;

import com.zenvivo.synthesize.library.session.FlagStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import listener.PlaybackListener;
import listener.SynthesisListener;
import tts.core.Logger;

/**
 * Reads the packets the synthesis server sends back. Byte 0 of the header repeats the order of
 * the request (30 token, 31 synthesis), byte 1 gives the message type: 0x30 a JSON body
 * {"code", "message"}, 0x31 an audio part whose first four bytes hold its package order and the
 * package count of the chunk (two little-endian shorts) before the audio itself.
 */
public class SynthesisEngine implements AudioDataSink {
    private static final int ORDER_TOKEN = 30;
    private static final int TYPE_AUDIO = 0x31;

    private PlaybackListener playbackListener;
    private SynthesisListener synthesisListener;

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public void setSynthesisListener(SynthesisListener synthesisListener) {
        this.synthesisListener = synthesisListener;
    }

    @Override
    public void feedData(byte[] header, byte[] data, int offset, int length, int sessionId) {
        // The session reuses its buffer, so the payload is copied before it is handed on.
        byte[] body = Arrays.copyOfRange(data, offset, offset + length);
        if (header[1] == TYPE_AUDIO) {
            if (body.length < 4) {
                return;
            }
            int order = (body[0] & 0xFF) | (body[1] & 0xFF) << 8;
            int total = (body[2] & 0xFF) | (body[3] & 0xFF) << 8;
            if (synthesisListener != null) {
                synthesisListener.onData(body, order, total);
            }
            return;
        }
        int code;
        String message;
        try {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            code = json.optInt("code", -2199);
            message = json.optString("message");
        } catch (JSONException e) {
            code = -2199;
            message = "其他异常";
        }
        Logger.logDebug("synthesis reply " + header[0] + " code " + code);
        if (header[0] == ORDER_TOKEN) {
            // The token reply authorises this connection; only then does the text go out.
            FlagStore.setEnabled(code == 0);
            if (playbackListener != null) {
                if (code == 0) {
                    playbackListener.onStart(0);
                } else {
                    playbackListener.onFinish(code);
                }
            }
        } else if (code != 0 && synthesisListener != null) {
            synthesisListener.onError(code, message);
        }
    }
}
