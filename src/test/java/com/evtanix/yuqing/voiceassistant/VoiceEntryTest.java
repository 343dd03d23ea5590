package com.evtanix.yuqing.voiceassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evtanix.android.voiceassistant.bridge.dsbridge.DWebView;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.view.activity.QuickSearchActivity;
import com.zenvivo.speechserver.RecognitionServer;
import com.zenvivo.speechserver.ToneCodec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Voice input from where the app opens it: the home search box's microphone and the assistant
 * page's recognise call (the page loaded at the full bot URL); what is said comes back as text to the page that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceEntryTest {
    /**
     * Collects the activities opened through launch() so tearDown can close them in one call.
     */
    private final Screens.Opened opened = new Screens.Opened();
    private RecognitionServer recognizer;
    private Application app;

    @Before
    public void startedWithConsentAndMicrophone() throws Exception {
        StandInServer.startLocal();
        recognizer = RecognitionServer.start();
        app = StandInApp.consent();
        // Granted before every test, so the recording code finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() throws Exception {
        opened.close();
        // The audio source set by say() is held by the shadow, not by this instance, so it is
        // cleared here before the next test sets its own.
        ShadowAudioRecord.clearSource();
        recognizer.stop();
    }

    /** The microphone hears the text (as the recognition stand-in's tones), then silence. */
    static void say(String text) {
        byte[] pcm = ToneCodec.encode(text);
        // The position `at` lives in the source object and carries across reads. A 1000-byte clip
        // read as 640 bytes twice gives bytes 0–639, then bytes 640–999 followed by 280 zero bytes
        // of silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int at;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    buffer[offset + i] = at < pcm.length ? pcm[at++] : 0;
                }
                // Every read reports the full size requested, so the recorder never sees an end of
                // stream, only silence after the speech.
                return size;
            }
        });
    }

    /** Draws the voice dialog's frames (its wave starts the recording) until done holds. */
    private static void listen(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 10 ms sleeps, about 2 s, idling the main looper so the dialog
        // can be created and shown.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof VoiceRecognizeDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof VoiceRecognizeDialog && dialog.isShowing());
        View screen = dialog.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, which a decor view that is not laid
        // out yet would report.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        // Up to 1500 frames, each moving the looper clock 16 ms (24 s in all). The 5 ms real sleep
        // gives threads outside the looper time to deliver results.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            screen.draw(new Canvas(frame));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }

    @Test
    public void homeMicrophoneSearchesForWhatWasSaid() throws Exception {
        Activity splash = opened.launch(new Intent(app, SplashActivity.class));
        Activity main = opened.launch(shadowOf(splash).getNextStartedActivity());
        // Speech is queued before the click, so it is already waiting when recording starts.
        say("腾讯");

        main.findViewById(R.id.iv_voice_recognize).performClick();
        ShadowLooper.idleMainLooper();
        // A one-slot array lets the lambda keep the intent it found, because
        // getNextStartedActivity removes the intent it returns.
        Intent[] search = new Intent[1];
        listen(() -> (search[0] = shadowOf(app).getNextStartedActivity()) != null);

        assertTrue(String.valueOf(search[0]), search[0] != null && search[0].getComponent().getClassName().endsWith("SearchActivity"));
        assertEquals("腾讯", search[0].getStringExtra("keyword"));
        // The -1 default tells a missing extra apart from the expected 0.
        assertEquals(0, search[0].getIntExtra("type", -1));
    }

    @Test
    public void assistantPageAsksForVoiceAndGetsTheTextBack() throws Exception {
        Activity splash = opened.launch(new Intent(app, SplashActivity.class));
        Activity main = opened.launch(shadowOf(splash).getNextStartedActivity());
        Activities.startSchemePage(main, "kuaicha://VARobotPage");
        Activity assistant = opened.launch(shadowOf(main).getNextStartedActivity());
        DWebView page = ((VASdkView) assistant.findViewById(R.id.sdkView)).getMainWebView();
        assertEquals(StandInServer.startLocal().baseUrl() + "/yuqingwebapp/yuqingapp/#/aime?entrance=1-1", shadowOf(page).getLastLoadedUrl());
        say("华为");

        startRecognition(page);
        // String.valueOf turns a null script, before anything has been evaluated, into text that
        // simply does not match.
        listen(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("华为"));

        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("recognizeResult") && script.contains("华为"));
    }

    @Test
    public void assistantPageLeftAndReturnedToStillGetsTheTextBack() throws Exception {
        Activity splash = opened.launch(new Intent(app, SplashActivity.class));
        Activity main = opened.launch(shadowOf(splash).getNextStartedActivity());
        Activities.startSchemePage(main, "kuaicha://VARobotPage");
        // Built through a controller instead of opened.launch, so the test can pause and resume
        // it. That is also why it is closed in the finally block.
        ActivityController<QuickSearchActivity> assistant =
                Robolectric.buildActivity(QuickSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        try {
            ShadowLooper.idleMainLooper();
            // the user leaves the assistant page for a moment and comes back to it
            assistant.pause().resume();
            // The web view is looked up after the resume, as the page the user returns to.
            DWebView page = ((VASdkView) assistant.get().findViewById(R.id.sdkView)).getMainWebView();
            say("华为");

            startRecognition(page);
            listen(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("华为"));

            String script = String.valueOf(shadowOf(page).getLastEvaluatedJavascript());
            assertTrue(script, script.contains("recognizeResult") && script.contains("华为"));
        } finally {
            assistant.close();
        }
    }

    /** What the assistant page does: asks the app, through its bridge, to recognise speech. */
    private static void startRecognition(DWebView page) throws Exception {
        // The bridge object registered on the page under "_dsbridge" is called by reflection, with
        // the same async message the web page would send: a startRecognize operation and a
        // callback stub named "cb".
        Object bridge = shadowOf(page).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "doAsyncMessage", "{\"data\":{\"operation\":\"startRecognize\",\"content\":{}},\"_dscbstub\":\"cb\"}");
        ShadowLooper.idleMainLooper();
    }
}
