package com.evtanix.yuqing.view.activity.search.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.bean.search.AiSearchSseContent;
import com.evtanix.yuqing.utils.aisearch.AiSearchCallback;
import com.evtanix.yuqing.view.aime.AimeAssistantView;
import com.evtanix.yuqing.view.aime.IFindChatActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The AI search panel on the stand-in server: after the intent check the streamed answer is typed
 * out as Markdown in AiSearchLayout, and its deep-thinking button opens the full-screen chat with
 * the question.
 */
@RunWith(RobolectricTestRunner.class)
public class AiSearchLayoutTest {
    private static final String QUESTION = "北京星河数据科技有限公司怎么样";

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        StandInApp.startWithConsent();
    }

    @Test
    public void streamedAnswerIsShownAsMarkdownAndOpensTheChat() throws Exception {
        // the panel of SearchActivity's layout, fed the way SearchActivity.startAiSearch feeds it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AiSearchLayout panel = new AiSearchLayout(activity, null);
        activity.setContentView(panel);
        AiSearchManager.checkSearchIntent(QUESTION, null, () -> {
            AiSearchManager.startSearch(QUESTION, false, new AiSearchCallback() {
                @Override public void onResultReused() { }
                @Override public void onCondition(String condition) { }
                @Override public void onEvent(AiSearchSseContent event) { activity.runOnUiThread(() -> panel.updateSseData(event)); }
                @Override public void onStart() { }
            });
            return kotlin.Unit.INSTANCE;
        });
        TextView answer = panel.findViewById(R.id.tvDeepContent);
        waitFor(() -> AiSearchManager.isResultReadyFor(QUESTION) && answer.getText().toString().contains("法定代表人：张明"));
        // Markdown: the heading and list marks are rendered, not shown
        String shown = answer.getText().toString();
        assertTrue(shown, shown.startsWith("北京星河数据科技有限公司") && !shown.contains("###") && !shown.contains("- 法定"));

        waitFor(() -> !AiSearchManager.isQuerying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        panel.findViewById(R.id.op_button).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(IFindChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(QUESTION, chat.getStringExtra("keyword"));
        assertTrue(chat.getBooleanExtra("isDeepThinking", false));

        IFindChatActivity chatPage = Robolectric.buildActivity(IFindChatActivity.class, chat).setup().get();
        AimeAssistantView assistant = findAssistant(chatPage.findViewById(R.id.flWebContainer));
        JSONObject entry = assistant.getRegisterInfo().getJSONObject("entryScene");
        assertEquals("AiSearch", entry.getString("scene"));
        assertEquals(QUESTION, entry.getJSONObject("params").getString("question"));
        assertTrue(entry.getJSONObject("params").getBoolean("isDeepThinking"));
    }

    private static AimeAssistantView findAssistant(View root) {
        if (root instanceof AimeAssistantView) {
            return (AimeAssistantView) root;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        return (AimeAssistantView) group.getChildAt(0);
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
