/*
 * Runs AiSearchManager against the local server that StandInServer starts. First, the intent check
 * for the question must reach its match callback. Then startSearch collects SSE events into a list
 * until an event with the finish state arrives. The test then needs a result-end event whose text
 * holds the expected line, and the manager must report a ready result for the same question.
 * Network modules are initialised before each test.
 */
package com.evtanix.yuqing.utils.aisearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtanix.yuqing.bean.search.AiSearchSseContent;
import com.evtanix.yuqing.utils.CommonUtils2;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** AI search: the intent check on the stand-in server, then its SSE answer typed out to the end. */
@RunWith(RobolectricTestRunner.class)
public class AiSearchManagerTest {
    private static final String QUESTION = "北京星河数据科技有限公司怎么样";

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    /** What the app's start does once consent is given. */
    @Before
    public void initNetwork() {
        CommonUtils2.initNetworkModules();
    }

    /**
     * Polls at most 200 times, idling the main looper and sleeping 50 ms each round, which is
     * about 10 seconds in all. On timeout it returns quietly and leaves the failure to the
     * assertion that follows.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void intentMatchesThenAnswerIsTypedOut() throws Exception {
        // A one-element array gives the lambda a flag it can set and the test can read afterwards.
        boolean[] matched = {false};
        AiSearchManager.checkSearchIntent(QUESTION, null, () -> {
            matched[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        await(() -> matched[0]);
        assertTrue("intent check matched", matched[0]);

        // The list is copy-on-write because the callback adds events while the await lambda
        // streams over the list.
        List<AiSearchSseContent> events = new CopyOnWriteArrayList<>();
        AiSearchManager.startSearch(QUESTION, true, new AiSearchCallback() {
            @Override public void onResultReused() { }
            @Override public void onCondition(String condition) { }
            @Override public void onEvent(AiSearchSseContent content) { events.add(content); }
            @Override public void onStart() { }
        });
        // The finish state marks the end of the stream. The result-end event, which carries the
        // answer text, is looked for separately once streaming is over.
        await(() -> events.stream().anyMatch(e -> "kuaicha_search_finish".equals(e.getState())));

        AiSearchSseContent end = events.stream().filter(e -> "kuaicha_search_result_end".equals(e.getState()))
                .findFirst().orElse(null);
        assertTrue(String.valueOf(events), end != null && end.getResult().contains("法定代表人：张明"));
        assertTrue(AiSearchManager.isResultReadyFor(QUESTION));
    }
}
