/*
 * Drives VoiceRecognizeDialog on its own, outside any app screen. setUp starts a recognition
 * server, initialises the app's SDKs, queues spoken text and builds the dialog on a plain
 * activity. It also points the shared SpeechRecognizerUtil callback at the dialog and a results
 * list. Final results go to the dialog's context text and the list, partial results to the current
 * text, and errors to the list with an "error " prefix. The test shows the dialog and draws frames
 * until something reaches the list. It then checks that exactly one result arrived and that the
 * dialog's text and tip views show the expected strings.
 */
package com.evtanix.yuqing.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.SpeechRecognizerUtil;
import com.zenvivo.speechserver.RecognitionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizeDialogTest {
    /**
     * Filled by the recognition callbacks and read by the frame loop. A copy-on-write list lets
     * additions made on any thread reach the loop without locking.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private RecognitionServer server;
    private VoiceRecognizeDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = RecognitionServer.start();
        ((MainApplication) RuntimeEnvironment.getApplication()).initSdks();
        VoiceEntryTest.say("腾讯");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new VoiceRecognizeDialog(activity);
        // SpeechRecognizerUtil is a singleton, so each setUp replaces the callback the previous
        // test left on it.
        SpeechRecognizerUtil.getInstance().setCallback(new SpeechRecognizerUtil.SpeechCallback() {
            public void onResult2(String result) {
                dialog.updateContextText(result);
                results.add(result);
            }
            public void onCurrentResult(String result) { dialog.updateCurrentText(result); }
            // Errors land in the same list, so an error also ends the frame loop, and the final
            // equality check then shows its message.
            public void onError(String msg) { results.add("error " + msg); }
        });
    }

    @After
    public void tearDown() throws Exception {
        ShadowAudioRecord.clearSource();
        server.stop();
    }

    @Test
    public void theWaveStartsRecordingAndTheTextShows() throws Exception {
        // Tip 1 is chosen before showing; the last assertion expects that tip's text to be
        // unchanged after recognition.
        dialog.updateInitTipText(1);
        dialog.startAnimAndTipTask();
        dialog.show();
        // Robolectric lays the dialog out but draws no frames: the test draws them, as the screen would.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View screen = dialog.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Stops at the first entry, whether result or error, or after 1500 frames.
        for (int i = 0; i < 1500 && results.isEmpty(); i++) {
            screen.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        // A one-element list means no error and no repeated final result.
        assertEquals(List.of("腾讯"), results);
        assertEquals("腾讯", ((TextView) dialog.findViewById(R.id.tv_voice_text)).getText().toString());
        assertEquals("说出你想查询的老板名称", ((TextView) dialog.findViewById(R.id.tv_voice_tip)).getText().toString());
    }
}
