/*
 * Drives VoiceRecognitionModule's startRecognition through the React bridge with the microphone
 * permission granted. It then feeds the shared SpeechRecognizerUtil singleton a partial or a final
 * result directly, with no audio, and checks what the JS callback receives. The main looper is
 * advanced 900 ms of virtual time so that any delayed delivery has run. Both paths expect the same
 * answer: the text with its punctuation dropped, plus an empty second argument.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.evtanix.yuqing.utils.SpeechRecognizerUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zenvivo.recognize.library.bean.RecognizeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceModuleTest {

    @Test
    public void recognisedTextReachesTheJsCallbackOnceTheResultsSettle() throws Exception {
        List<List<Object>> answers = startRecognition();
        // Only a partial result is given here; the comma inside it is missing from the text the
        // callback gets.
        SpeechRecognizerUtil.getInstance().onCurrentResult("华为，技术");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        assertEquals(List.of(List.of("华为技术", "")), answers);
    }

    @Test
    public void aFinalResultWithoutPartialResultsReachesTheJsCallback() throws Exception {
        List<List<Object>> answers = startRecognition();
        // Only a final result is given here; its trailing full stop is dropped, giving the same
        // answer as the partial path.
        SpeechRecognizerUtil.getInstance().onResult(new RecognizeResult("华为技术。"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        assertEquals(List.of(List.of("华为技术", "")), answers);
    }

    /** Starts recognition from JS with the microphone granted; JS's answers land in the list. */
    private static List<List<Object>> startRecognition() throws Exception {
        // Granted before the bridge call, so the module runs with the microphone permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ReactApplicationContext context = RnTestSupport.reactContext();
        RnTestSupport.resumeActivity(context);
        List<List<Object>> answers = new ArrayList<>();

        // The 0 is the first JS argument, and each time the callback is invoked it adds one list
        // of its arguments.
        context.getCatalystInstance().callNativeMethod("VoiceRecognitionModule", "startRecognition", 0,
                (com.facebook.react.bridge.Callback) args -> answers.add(Arrays.asList(args)));
        // Runs the work the bridge call posted to the main thread, so recognition has started
        // before the test feeds results into the singleton.
        shadowOf(Looper.getMainLooper()).idle();
        return answers;
    }
}
