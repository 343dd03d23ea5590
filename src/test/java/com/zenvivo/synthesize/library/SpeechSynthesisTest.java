/*
 * Runs text-to-speech through the app's own start-up path against a SynthesisServer started per
 * test, with Robolectric's player playing the parts. setUp installs a media info provider that
 * finds each audio file the library wrote, decodes its tones into text and sizes its duration from
 * its samples, then initialises the SDKs. StartedServices creates CommunicationService and
 * delivers its starts, which Robolectric only records. Listener callbacks become strings in events
 * so whole sequences can be compared, and awaitEvent keeps services, the main looper and other
 * threads moving until a given event shows up.
 */
package com.zenvivo.synthesize.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.utils.VoiceSynthesizeUtil;
import com.zenvivo.speechserver.SynthesisServer;
import com.zenvivo.speechserver.ToneCodec;
import com.zenvivo.synthesize.library.bean.VoiceBean;
import com.zenvivo.synthesize.library.middleware.SessionProxy;
import com.zenvivo.synthesize.library.session.CommunicationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SpeechSynthesisTest {
    /**
     * A thread-safe list, since the test reads it while callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final StringBuilder played = new StringBuilder();
    private Application app;
    private SynthesisServer server;
    /**
     * Keeps the created service across deliver calls so later starts reach the same instance.
     */
    private final StartedServices services = new StartedServices();

    private final OnSynthesisListener listener = new OnSynthesisListener() {
        public void onSpeakStart() { events.add("start"); }
        public void onSpeakPause() { events.add("pause"); }
        public void onSpeakResume() { events.add("resume"); }
        public void onSpeakFinish() { events.add("finish"); }
        public void onSpeakStop() { events.add("stop"); }
        public void onError(int code, String message) { events.add(code + " " + message); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = SynthesisServer.start();
        // The player is Robolectric's: each part lasts as long as its samples and is heard as the
        // text its tones carry.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Matches the player's data source against each file in files/synthesize/audio; an
            // unknown source gets null.
            for (File f : new File(app.getFilesDir(), "synthesize/audio").listFiles()) {
                if (DataSource.toDataSource(f.getAbsolutePath()).equals(source)) {
                    try {
                        byte[] wav = Files.readAllBytes(f.toPath());
                        // The first 44 bytes are the WAV header; only the samples after it are
                        // decoded and counted.
                        played.append(ToneCodec.decode(Arrays.copyOfRange(wav, 44, wav.length), wav.length - 44));
                        // Duration is the sample bytes divided by 32, so 3200 bytes after the
                        // header play for 100 ms.
                        return new ShadowMediaPlayer.MediaInfo((wav.length - 44) / 32, 0);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return null;
        });
        // The start: consent given, the SDKs are initialised.
        ((MainApplication) app).initSdks();
        // Initialisation started CommunicationService; this creates it and delivers that start.
        services.deliver(app);
    }

    @After
    public void tearDown() throws Exception {
        // Stops any speech still running before the server goes away.
        SessionProxy.stopSpeaking();
        server.stop();
    }

    private void awaitEvent(String last) throws InterruptedException {
        // Up to 1500 rounds; each delivers new service starts, moves the main looper on 100 ms so
        // playback advances, and sleeps 10 ms of real time for other threads. If the event never
        // comes the loop just ends and the assertions fail.
        for (int i = 0; i < 1500 && !events.contains(last); i++) {
            services.deliver(app);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void textIsSynthesizedAndItsPartsArePlayedInOrder() throws Exception {
        String text = "今天天气晴朗，适合出门散步。";
        VoiceSynthesizeUtil.INSTANCE.startSynthesize(app, text, new VoiceBean(), listener);
        services.deliver(app);
        awaitEvent("finish");

        // Exactly start then finish: no pause, stop or error in between.
        assertEquals(Arrays.asList("start", "finish"), events);
        // played gets each part's text as the player looks it up, so the parts joined in order
        // must give back the whole text.
        assertEquals(text, played.toString());
    }

    @Test
    public void blankTooLongOrOfflineTextIsRefusedWithItsCode() throws Exception {
        VoiceSynthesizeUtil.INSTANCE.startSynthesize(app, "  \n ", new VoiceBean(), listener);
        // 65536 characters, refused as too long.
        VoiceSynthesizeUtil.INSTANCE.startSynthesize(app, "长".repeat(65536), new VoiceBean(), listener);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network goes only before the third call, so the first two are refused for their text
        // alone.
        shadowOf(cm).setActiveNetworkInfo(null);
        VoiceSynthesizeUtil.INSTANCE.startSynthesize(app, "你好", new VoiceBean(), listener);
        // Idles the main looper so any posted callbacks run before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Codes -2302, -2303 and -2001, in call order.
        assertEquals(Arrays.asList("-2302 合成文本为空", "-2303 合成文本过长", "-2001 网络状态不可用"), events);
    }

    @Test
    public void aRequestBeforeTheServiceIsCreatedIsReportedToTheCaller() throws Exception {
        // as right after the start, before the system has created the service that init started
        ReflectionHelpers.setStaticField(CommunicationService.class, "instance", null);
        // With the static instance cleared, the request finds no service and the caller is told
        // -2199.
        VoiceSynthesizeUtil.INSTANCE.startSynthesize(app, "你好", new VoiceBean(), listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("-2199 其他异常"), events);
    }
}
