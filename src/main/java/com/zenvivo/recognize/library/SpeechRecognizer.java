/*
 * A recognition first checks the network and connects a RecognitionSession. It then sends an init
 * message with the SDK credentials and settings and streams microphone PCM in frames of the
 * configured period. A second thread reads replies: changed audio-type text becomes a partial
 * result, and an end-type reply becomes the final result and releases the recording thread waiting
 * after its end message. Listener events go through the main thread and are dropped once the
 * recognition is cancelled. fail also cancels, so no event follows an error.
 */
package com.zenvivo.recognize.library;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zenvivo.recognize.library.bean.RecognizeResult;
import com.zenvivo.recognize.library.session.RecognitionSession;
import com.zenvivo.recognize.library.session.callback.ConnectListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Records the microphone, streams the audio to the recognition server frame by frame and reports
 * the text so far and the final text. Each startRecord is one recognition on its own thread; a new
 * start or cancelRecord drops the running one without further events.
 */
public class SpeechRecognizer {
    /**
     * 16 kHz mono 16-bit PCM: one second is 16000 samples or 32000 bytes.
     */
    private static final int SAMPLE_RATE = 16000;
    /** Frames quieter than this level count as silence. */
    private static final double SPEECH_LEVEL = 15;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognitionListener listener;
    private volatile double decibel;
    /**
     * The recognition started last; read and replaced only under this object's lock in the three
     * record methods.
     */
    private Recognition current;

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    public static SpeechRecognizer createSpeechRecognizer(Context context) {
        return new SpeechRecognizer(context);
    }

    public void setRecognitionListener(RecognitionListener listener) {
        this.listener = listener;
    }

    /** Level of the last frame heard: 10 * log10 of its RMS amplitude, 0 when not recording. */
    public double getDecibel() {
        return decibel;
    }

    public synchronized void startRecord() {
        if (current != null) {
            // Flagging the old one before replacing it drops its queued and later events, and its
            // loop ends at its next pass.
            current.cancelled = true;
        }
        current = new Recognition();
        new Thread(current, "speech-recognizer").start();
    }

    public synchronized void stopRecord() {
        if (current != null) {
            // Only a flag: the loop sees it before its next read, treats it as the end of input
            // and reports reason 24.
            current.stopped = true;
        }
    }

    public synchronized void cancelRecord() {
        if (current != null) {
            current.cancelled = true;
            // Cleared so a later stopRecord does not touch the dropped recognition.
            current = null;
        }
    }

    static double level(byte[] pcm, int length) {
        double sum = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            // Little-endian signed sample: the low byte is masked to 0..255 and the high byte
            // keeps its sign, so bytes 0x10, 0x00 give 16 and 0x00, 0xFF give -256. An odd
            // trailing byte is skipped.
            double s = (short) (pcm[i] & 0xFF | pcm[i + 1] << 8);
            sum += s * s;
        }
        // max(1, ...) avoids dividing by zero when length is under 2.
        double rms = Math.sqrt(sum / Math.max(1, length / 2));
        // An RMS below 1 gives 0 rather than a negative level; an RMS of 1000 gives 30.
        return rms < 1 ? 0 : 10 * Math.log10(rms);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private class Recognition implements Runnable {
        volatile boolean stopped;
        volatile boolean cancelled;
        /**
         * Released by the reply thread on the final result or a server error; recognize waits on
         * it after sending the end message.
         */
        private final CountDownLatch finished = new CountDownLatch(1);
        /**
         * Touched only by the reply thread; it is used to skip repeats of the same partial text.
         */
        private String partial = "";

        private void post(Runnable event) {
            main.post(() -> {
                // The cancelled check runs on the main thread at delivery, so events queued before
                // a cancel are still dropped.
                if (!cancelled && listener != null) {
                    event.run();
                }
            });
        }

        /** Reports the error and ends the recognition: no event follows it. */
        private void fail(int code, String message) {
            // Only the first failure is reported, and nothing is reported after an outside cancel.
            if (cancelled) {
                return;
            }
            cancelled = true;
            // Posted directly, since post would now drop it because cancelled is already set.
            main.post(() -> {
                if (listener != null) {
                    listener.onError(code, message);
                }
            });
        }

        @Override
        public void run() {
            if (context == null || !isNetworkAvailable()) {
                fail(-2001, "网络状态不可用");
                return;
            }
            RecognitionSession session = new RecognitionSession();
            boolean[] connected = {false};
            // connected is checked right after connect returns, so only a success reported before
            // then counts.
            session.connect(new ConnectListener() {
                @Override
                public void onSuccess() {
                    connected[0] = true;
                }

                @Override
                public void onFailure() {
                }
            });
            if (!connected[0]) {
                fail(-2105, "服务器连接失败");
                return;
            }
            // Started after the connection succeeds, so replies are read while audio is still
            // being sent.
            Thread reader = new Thread(() -> read(session), "speech-recognizer-reply");
            reader.start();
            try {
                recognize(session);
            } catch (IOException | JSONException e) {
                // Send or JSON failures become -2199 unless the recognition was already cancelled.
                fail(-2199, "其他异常");
            } finally {
                // Runs on every exit path, so getDecibel reads 0 once recording ends.
                decibel = 0;
                session.close();
            }
        }

        private void recognize(RecognitionSession session) throws IOException, JSONException {
            SpeechEvaluator settings = SpeechEvaluator.createEvaluator();
            session.send(RecognitionSession.TYPE_INIT, new JSONObject()
                    .put("appId", RecognizeSdk.getAppId()).put("appKey", RecognizeSdk.getAppKey())
                    .put("sampleRate", SAMPLE_RATE).put("reprocess", settings.isOpenReprocess())
                    .toString().getBytes("UTF-8"));
            // Bytes per frame are the samples per period times 2. With 200 ms: 16000 * 200 / 1000
            // = 3200 samples, or 6400 bytes.
            byte[] frame = new byte[SAMPLE_RATE * settings.getCurResultPeriod() / 1000 * 2];
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // The buffer holds at least one whole frame.
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, frame.length));
            // The recorder is released and -2199 reported before recording starts, so
            // onStartOfSpeech is not sent.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                record.release();
                fail(-2199, "其他异常");
                return;
            }
            record.startRecording();
            // Sent when recording starts, not when a voice is first heard.
            post(() -> listener.onStartOfSpeech());
            long heard = 0;
            long lastSpeech = -1;
            int reason = 0;
            try {
                // Time is counted in samples heard, so the limits hold however fast the audio comes.
                while (reason == 0 && !cancelled) {
                    // A stop request ends the loop without reading more. A read giving 0 or a
                    // negative error code also ends it with reason 24.
                    int n = stopped ? 0 : record.read(frame, 0, frame.length);
                    if (n <= 0) {
                        reason = 24;
                        break;
                    }
                    decibel = level(frame, n);
                    session.send(RecognitionSession.TYPE_AUDIO, Arrays.copyOf(frame, n));
                    // Each sample is 2 bytes, so a 6400-byte frame adds 3200 samples, or 0.2 s.
                    heard += n / 2;
                    // Above 15 dB means an RMS above about 31.6; lastSpeech records the sample
                    // count at that frame.
                    if (decibel > SPEECH_LEVEL) {
                        lastSpeech = heard;
                    }
                    // Checked after each frame, so limits land on frame boundaries. Defaults: no
                    // speech within 5 * 16000 = 80000 samples gives 21; 16000 samples (1 s)
                    // without speech after speech gives 22; 960000 samples in all gives 23, even
                    // with VAD off.
                    if (settings.isVadEnable() && lastSpeech < 0 && heard >= settings.getParameter("vad_bos") * SAMPLE_RATE) {
                        reason = 21;
                    } else if (settings.isVadEnable() && lastSpeech >= 0 && heard - lastSpeech >= settings.getParameter("vad_eos") * SAMPLE_RATE) {
                        reason = 22;
                    } else if (heard >= settings.getParameter("key_speech_timeout") * SAMPLE_RATE) {
                        reason = 23;
                    }
                }
            } finally {
                // Runs on every exit from the loop, including a send exception, so the microphone
                // is always released.
                record.stop();
                record.release();
            }
            // A cancel during recording ends silently here: no end event and no end message are
            // sent.
            if (cancelled) {
                return;
            }
            // Copied to an effectively final local so the lambda can capture it.
            int endReason = reason;
            post(() -> listener.onEndOfSpeech(endReason));
            // Asks the server for the final result; the reply thread counts the latch down when
            // that result comes.
            session.send(RecognitionSession.TYPE_END, new byte[0]);
            try {
                // Waits recognizeTimeout seconds (5 by default). On timeout, -2106 is reported,
                // which also cancels, so a final result arriving later is dropped.
                if (!finished.await(settings.getRecognizeTimeout(), TimeUnit.SECONDS)) {
                    fail(-2106, "网络请求超时");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag; no error is reported.
                Thread.currentThread().interrupt();
            }
        }

        private void read(RecognitionSession session) {
            JSONObject reply;
            // A reply with a nonzero code ends the recognition with that code and message.
            while ((reply = session.receive()) != null) {
                int code = reply.optInt("code");
                if (code != 0) {
                    // Released before fail so the waiting recording thread returns without also
                    // reporting a timeout.
                    finished.countDown();
                    fail(code, reply.optString("message"));
                    return;
                }
                String text = reply.optString("text");
                int type = reply.optInt("type");
                // Two replies both carrying "abc" give one onCurrentResult.
                if (type == RecognitionSession.TYPE_AUDIO && !text.equals(partial)) {
                    partial = text;
                    post(() -> listener.onCurrentResult(text));
                } else if (type == RecognitionSession.TYPE_END) {
                    post(() -> listener.onResult(new RecognizeResult(text)));
                    finished.countDown();
                    // After the final result no further replies are read.
                    return;
                }
            }
        }
    }
}
