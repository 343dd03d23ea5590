/*
 * Signs a user in through cookies, waits until the AI search switch reports enabled, and opens
 * SearchActivity through AppNavigator.openSearch from a bare host activity. The first test types a
 * question and waits for the streamed answer to finish. It then checks that the answer is rendered
 * from Markdown and carries the result title, and that the deep-thinking button starts
 * IFindChatActivity with the question. That chat's assistant view must register an AiSearch entry
 * scene carrying the same question. The second test leaves the page after the debounce but before
 * the intent check, then polls AiSearchManager.isBusy to prove no search began.
 */
package com.evtanix.yuqing.view.activity.search.ai;

import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.view.activity.search.SearchActivity;
import com.evtanix.yuqing.view.aime.AimeAssistantView;
import com.evtanix.yuqing.view.aime.IFindChatActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import standin.StandInServer;

/**
 * AI search in SearchActivity as the home search box opens it, for a signed-in user: the question typed into the
 * box passes the intent check, the streamed answer is typed out as Markdown in the panel, and its deep-thinking
 * button opens the full-screen chat with the question.
 */
@RunWith(RobolectricTestRunner.class)
public class AiSearchLayoutTest {
    /**
     * This one string is the text typed into the box and is also expected back as the chat's
     * keyword extra and the entry scene's question.
     */
    private static final String QUESTION = "北京星河数据科技有限公司怎么样";

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void signIn() {
        // Consent comes first, then the cookies for user 10001, from which loadLoginFromCookies
        // builds the login.
        StandInApp.startWithConsent();
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
        // what a sign-in ends with (BaseLoginActivity.onLoginSuccess): the user's monitors, the AI search switch among them
        UserSession.clearUserData();
        // The panel is checked only after the switch is on, so polling waits until
        // getConfigEnabled reports true.
        waitFor(100, AiSearchManager::getConfigEnabled);
    }

    @Test
    public void typedQuestionIsAnsweredAsMarkdownAndOpensTheChat() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openSearch(home, 0, "", "", "");
        // The search page is built from the exact intent openSearch sent, which Robolectric
        // recorded on the host.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText(QUESTION);

        AiSearchLayout panel = search.findViewById(R.id.ai_search_layout);
        TextView answer = panel.findViewById(R.id.tvDeepContent);
        // isQuerying being false together with the expected line means the stream has ended, not
        // just begun.
        waitFor(100, () -> !AiSearchManager.isQuerying && answer.getText().toString().contains("法定代表人：张明"));
        // Two seconds of looper time let the typed-out text and any delayed panel updates finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Markdown: the heading and list marks are rendered, not shown
        String shown = answer.getText().toString();
        // The shown text is the failure message, so a failed Markdown check reveals what was
        // displayed.
        assertTrue(shown, shown.startsWith("北京星河数据科技有限公司") && !shown.contains("###") && !shown.contains("- 法定"));
        assertEquals("已为你找到1家相关企业", ((TextView) panel.findViewById(R.id.tvDeepTitle)).getText().toString());

        panel.findViewById(R.id.op_button).performClick();
        // The chat is started from the search page, so its intent is read from that activity's
        // recorded starts.
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(IFindChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(QUESTION, chat.getStringExtra("keyword"));
        assertTrue(chat.getBooleanExtra("isDeepThinking", false));

        IFindChatActivity chatPage = Robolectric.buildActivity(IFindChatActivity.class, chat).setup().get();
        AimeAssistantView assistant = findAssistant(chatPage.findViewById(R.id.flWebContainer));
        // The register info is built from the intent's extras, so the question and flag must
        // survive the trip.
        JSONObject entry = assistant.getRegisterInfo().getJSONObject("entryScene");
        assertEquals("AiSearch", entry.getString("scene"));
        assertEquals(QUESTION, entry.getJSONObject("params").getString("question"));
        assertTrue(entry.getJSONObject("params").getBoolean("isDeepThinking"));
    }

    @Test
    public void leavingWithinTheWaitAfterTypingStartsNoSearch() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openSearch(home, 0, "", "", "");
        // The controller is kept so the page can later be driven through pause, stop and destroy.
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ((EditText) search.get().findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText(QUESTION);
        // the box's 300 ms debounce passes; the user leaves before the 1500 ms intent check is due
        for (int i = 0; i < 10; i++) {
            // Ten steps of 50 ms advance the looper clock 500 ms: past the 300 ms debounce, short
            // of 1500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real-time sleep gives background threads a chance to run between looper steps.
            Thread.sleep(20);
        }
        // Leaving the page follows the same lifecycle order a user's exit would.
        search.pause().stop().destroy();
        // This carries the looper clock past the 1500 ms point at which the intent check would
        // have fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // an intent check sent now is answered well within this
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end && !AiSearchManager.isBusy(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The result is read before release, so the manager is released even when the assertion
        // below fails.
        boolean searched = AiSearchManager.isBusy();
        AiSearchManager.release();
        assertFalse("an AI search started for the page that was left", searched);
    }

    /**
     * Returns root itself if it is the assistant, otherwise the first child of root. It looks only
     * one level down, and any other layout fails with a ClassCastException.
     */
    private static AimeAssistantView findAssistant(View root) {
        if (root instanceof AimeAssistantView) {
            return (AimeAssistantView) root;
        }
        android.view.ViewGroup group = (android.view.ViewGroup) root;
        return (AimeAssistantView) group.getChildAt(0);
    }
}
