package com.evtanix.yuqing.view.aime;

import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.view.activity.ChatPopActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.search.SearchActivity;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.Arrays;

import standin.StandInServer;

/**
 * The AI chat opened with its question, at the full bot URL, from the home page's bottom chat entry and from a search result's chat entry;
 * for a user whose config names the kuaicha agent, the half-screen chat page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatEntriesTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void start() {
        StandInApp.startWithConsent();
        ConfigHolder.loadConfig();
    }

    @Test
    public void homeBottomChatOpensTheChatWithItsQuestion() throws Exception {
        NativeMainActivity home = tapHomeChat();
        assertChat(shadowOf(home).getNextStartedActivity(), "北京星河数据科技有限公司的股东有哪些？", "");
    }

    @Test
    public void loadingImageGoesOnceTheChatPageHasLoaded() throws Exception {
        NativeMainActivity home = tapHomeChat();
        IFindChatActivity chat = Robolectric.buildActivity(IFindChatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        AimeAssistantView assistant = (AimeAssistantView) ((ViewGroup) chat.findViewById(R.id.flWebContainer)).getChildAt(0);
        WebView page = assistant.getMainWebView();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ivLoading).getVisibility());
        // the page loads as a WebView reports it
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, chat.findViewById(R.id.ivLoading).getVisibility());
    }

    @Test
    public void searchResultChatEntryAsksAboutThatCompany() throws Exception {
        // the entry is shown to a signed-in user with the AI switch on, fetched when a sign-in ends
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
        UserSession.clearUserData();
        waitFor(50, AiSearchManager::getConfigEnabled);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openSearch(caller, 0, "", "", "");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("星河");
        View[] chat = new View[1];
        // the clock moves on too, for the search box's debounce
        waitFor(50, () -> (chat[0] = shownChat(search.findViewById(R.id.recycleView))) != null);
        Thread.sleep(1100); // the entry's tap throttle
        ShadowLooper.idleMainLooper(); // the question switcher's first tick
        chat[0].performClick();
        assertChat(shadowOf(search).getNextStartedActivity(), "北京星河数据科技有限公司怎么样？", "questions_search");
    }

    @Test
    public void kuaichaAgentUserGetsTheHalfScreenChatWithItsQuestion() throws Exception {
        // user 10003's config names the kuaicha agent, whose chat is the configured (relative) bot page
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10003", "u_name=u", "ticket=t3", "user=13800000003"));
        CookieHelper.instance.loadLoginFromCookies();
        ConfigHolder.loadConfig();
        waitFor(50, ConfigHolder::isKuaichaAgent);
        NativeMainActivity home = tapHomeChat();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatPopActivity.class.getName(), started.getComponent().getClassName());
        ChatPopActivity pop = Robolectric.buildActivity(ChatPopActivity.class, started).setup().get();
        HXJsBridgeWebView page = (HXJsBridgeWebView) ((ViewGroup) pop.findViewById(R.id.flWebContainer)).getChildAt(0);
        assertEquals(StandInServer.startLocal().baseUrl() + "/yuqingwebapp/yuqingapp/#/aime?entrance=1-1&prefill_text="
                + URLEncoder.encode("北京星河数据科技有限公司的股东有哪些？", "UTF-8"), shadowOf(page).getLastLoadedUrl());
        page.handleMessageArray("[{\"handlerName\":\"closeWebPage\",\"data\":{\"closeType\":0}}]");
        assertTrue(pop.isFinishing());
    }

    /** Opens the home tab and taps its bottom chat entry once its question is shown. */
    private static NativeMainActivity tapHomeChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class).putExtra("position", NativeMainActivity.TAB_HOME);
        NativeMainActivity home = Robolectric.buildActivity(NativeMainActivity.class, intent).setup().get();
        TextView entry = home.findViewById(R.id.tvBottomChat);
        waitFor(50, () -> entry.getText().toString().equals("北京星河数据科技有限公司的股东有哪些？"));
        Thread.sleep(600); // the entry's tap throttle
        entry.performClick();
        return home;
    }

    /** The chat screen started, and the question and scene it hands the assistant page. */
    private static void assertChat(Intent started, String question, String scene) throws Exception {
        assertEquals(IFindChatActivity.class.getName(), started.getComponent().getClassName());
        IFindChatActivity chat = Robolectric.buildActivity(IFindChatActivity.class, started).setup().get();
        AimeAssistantView assistant = (AimeAssistantView) ((ViewGroup) chat.findViewById(R.id.flWebContainer)).getChildAt(0);
        JSONObject entry = assistant.getRegisterInfo().getJSONObject("entryScene");
        assertEquals(scene, entry.getString("scene"));
        assertEquals(question, entry.getJSONObject("params").getString("question"));
        // the configured (relative) bot page, resolved to a full URL
        assertEquals(StandInServer.startLocal().baseUrl() + "/yuqingwebapp/yuqingapp/#/aime?entrance=1-1",
                shadowOf(assistant.getMainWebView()).getLastLoadedUrl());
    }

    private static View shownChat(View view) {
        layout(view, 8000);
        View chat = view.findViewById(R.id.llChat);
        return chat != null && chat.getVisibility() == View.VISIBLE ? chat : null;
    }
}
