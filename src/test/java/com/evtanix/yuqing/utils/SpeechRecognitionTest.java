/*
 * Runs SpeechRecognizerUtil end to end against a local RecognitionServer, with ShadowAudioRecord
 * feeding the microphone bytes that ToneCodec encodes from text. Each test sets the callback on
 * the singleton, starts recording and polls until a final result or an error is recorded; partial
 * results go to their own list. Failures are forced three ways: re-initialising the recognition
 * SDK, removing the active network, and an AudioRecord whose native setup fails. Each of these
 * must produce one of two error texts.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcel;

import com.evtanix.yuqing.MainApplication;
import com.zenvivo.recognize.library.RecognizeSdk;
import com.zenvivo.speechserver.RecognitionServer;
import com.zenvivo.speechserver.ToneCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionTest {
    /**
     * CopyOnWriteArrayList lets callbacks add entries while the test thread reads and checks the
     * lists.
     */
    private final List<String> partial = new CopyOnWriteArrayList<>();
    private final List<String> results = new CopyOnWriteArrayList<>();
    private RecognitionServer server;

    private final SpeechRecognizerUtil.SpeechCallback callback = new SpeechRecognizerUtil.SpeechCallback() {
        public void onResult2(String result) { results.add("result " + result); }
        public void onCurrentResult(String result) { partial.add(result); }
        public void onError(String msg) { results.add("error " + msg); }
    };

    @Before
    public void setUp() throws Exception {
        // Started before initSdks runs, and stopped in tearDown, so no two tests share a server.
        server = RecognitionServer.start();
        ((MainApplication) RuntimeEnvironment.getApplication()).initSdks();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the static audio source so the next test's microphone does not replay this one's
        // bytes.
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    /** The microphone hears the samples given, then silence. */
    private static void microphoneHears(byte[] pcm) {
        // Each read fills the whole requested size, with pcm bytes while any remain and zeros
        // after them, so the recorder never gets a short read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = at < pcm.length ? pcm[at++] : 0;
                }
                return size;
            }
        });
    }

    private void awaitResult() throws InterruptedException {
        // Up to 1500 rounds, each advancing the main looper 50 ms of virtual time and sleeping 10
        // ms of real time, so posted work and background threads both progress. The loop stops at
        // the first final result or error.
        for (int i = 0; i < 1500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void whatTheMicrophoneHearsComesBackAsText() throws Exception {
        ByteArrayOutputStream speech = new ByteArrayOutputStream();
        // Leading zero bytes give silence before the encoded speech starts.
        speech.write(new byte[9600]);
        speech.write(ToneCodec.encode("华为公司。"));
        microphoneHears(speech.toByteArray());

        SpeechRecognizerUtil.getInstance().setCallback(callback);
        SpeechRecognizerUtil.getInstance().startRecording();
        awaitResult();

        // The final result loses its trailing full stop, and the partial results grow from the
        // first character to the full text.
        assertEquals(List.of("result 华为公司"), results);
        assertTrue(partial.toString(), partial.contains("华") && partial.get(partial.size() - 1).equals("华为公司"));
    }

    @Test
    public void endlessSpeechIsCutAtTheLongestRecording() throws Exception {
        byte[] word = ToneCodec.encode("好");
        // Loops the one-character tone with no silence, so only the recorder's longest recording
        // time can end the speech.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long at;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = word[(int) (at++ % word.length)];
                }
                return size;
            }
        });
        SpeechRecognizerUtil.getInstance().setCallback(callback);
        SpeechRecognizerUtil.getInstance().startRecording();
        awaitResult();

        // key_speech_timeout is 30 s and each character sounds for 0.2 s.
        assertEquals(List.of("result " + "好".repeat(150)), results);
    }

    @Test
    public void failuresAreToldAsANetworkProblemOrAsTryAgain() throws Exception {
        microphoneHears(ToneCodec.encode("你好"));
        SpeechRecognizerUtil.getInstance().setCallback(callback);
        // Re-initialising the SDK with these arguments before recording makes this run end in the
        // try-again error.
        RecognizeSdk.init(RuntimeEnvironment.getApplication(), "", "");
        SpeechRecognizerUtil.getInstance().startRecording();
        awaitResult();
        assertEquals(List.of("error 语音识别失败,重新试试"), results);

        results.clear();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The SDK stays as re-initialised above; with no active network the error becomes the
        // network text instead, so connectivity decides which message is given.
        shadowOf(cm).setActiveNetworkInfo(null);
        SpeechRecognizerUtil.getInstance().startRecording();
        awaitResult();
        assertEquals(List.of("error 网络出错了,请检查网络"), results);
    }

    /** A microphone held by another app: the recorder is left uninitialized. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        /**
         * The parameter list must match AudioRecord's native_setup for the SDK level in use, or
         * Robolectric will not apply this shadow.
         */
        @Implementation
        protected int native_setup(Object weakThis, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int audioFormat, int buffSizeInBytes, int[] sessionId,
                Parcel attributionSource, long nativeRecordInJavaObj, int maxSharedAudioHistoryMs,
                int halInputFlags) {
            return -1;
        }
    }

    /**
     * BusyMicrophone applies to this test only, and no audio source is set because no bytes are
     * ever read.
     */
    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aBusyMicrophoneIsToldAsTryAgain() throws Exception {
        SpeechRecognizerUtil.getInstance().setCallback(callback);
        SpeechRecognizerUtil.getInstance().startRecording();
        awaitResult();
        // A recorder that cannot start gets the same try-again text as a failed recognition.
        assertEquals(List.of("error 语音识别失败,重新试试"), results);
    }
}
