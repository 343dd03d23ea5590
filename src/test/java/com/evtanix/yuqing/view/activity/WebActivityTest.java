/*
 * Opens a news H5 page from a local server in WebActivity and drives it as the page would. Bridge
 * messages are fed to handleMessageArray, answers are read back from the last evaluated script,
 * and started intents are read from the shadows. The tests cover native data and the mail app, the
 * title bar in styles 0, 1 and 2 with a failed load in style 2, the chat bar opening the
 * half-screen chat, a slow drag that closes that chat, and an album picture reaching the server as
 * a small JPEG. openPage gives each test a freshly opened style-0 page.
 */
package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.view.aime.AimeAssistantView;
import com.evtanix.yuqing.view.aime.IFindChatPopActivity;
import com.evtanix.yuqing.widget.BottomBarLayout;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Random;

import standin.StandInServer;

/**
 * An H5 page in WebActivity, as WebActivity.start opens it: the page asks the bridge for native
 * data and for a screen, and its chat bar opens the half-screen AI chat with the question; its title bar
 * shows the title and back, and display styles 1 and 2 hide it until the page fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * Set anew before each test by openPage; page is the bridge WebView found inside its web
     * container.
     */
    private WebActivity activity;
    private HXJsBridgeWebView page;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; open also calls startLocal, there for its base URL.
        StandInServer.startLocal();
    }

    @Before
    public void openPage() {
        StandInApp.startWithConsent();
        ConfigHolder.loadConfig();
        // Style 0 shows the title bar, which the title-bar test checks first.
        activity = open(0);
        page = find(activity.findViewById(R.id.llWebContainer), HXJsBridgeWebView.class);
    }

    /** The news page in the given display style, as WebActivity.start opens it. */
    private static WebActivity open(int displayStyle) {
        WebActivity.start(RuntimeEnvironment.getApplication(), StandInServer.startLocal().baseUrl() + "/h5/news", displayStyle, "资讯", null, null, null, null);
        // The start comes from the application context, so the intent is read from the
        // application's shadow, not from an activity.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(WebActivity.class, start).setup().get();
    }

    /** The answer the page receives through _handleMessageFromObjC, decoded. */
    private JSONObject answer() throws Exception {
        // The last evaluated script wraps the JSON answer in single quotes inside parentheses. The
        // text between the first (' and the last ') is cut out, its escaped quotes are restored,
        // and responseData is returned. For a body of {\"responseData\":{\"a\":1}} the result is
        // {"a":1}.
        String script = shadowOf(page).getLastEvaluatedJavascript();
        String body = script.substring(script.indexOf("('") + 2, script.lastIndexOf("')"));
        return new JSONObject(body.replace("\\\"", "\"").replace("\\'", "'")).getJSONObject("responseData");
    }

    @Test
    public void pageGetsNativeDataAndOpensAScreen() throws Exception {
        // A message with a callbackId gets an answer evaluated back into the page, which answer()
        // decodes; both fields only need to be non-empty.
        page.handleMessageArray("[{\"handlerName\":\"getAppInfo\",\"callbackId\":\"cb_1\"}]");
        JSONObject info = answer();
        assertTrue(info.toString(), info.getString("appVersion").length() > 0 && info.getString("deviceid").length() > 0);

        // No callbackId here: the handler's effect is checked through the activity it starts,
        // whose data must carry the address.
        page.handleMessageArray("[{\"handlerName\":\"openEmailApp\",\"data\":{\"address\":\"legal@example.com\"}}]");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(mail), mail != null && String.valueOf(mail.getData()).contains("legal@example.com"));
    }

    @Test
    public void titleBarShowsTheTitleAndGoesBackAndStylesOneAndTwoHideIt() {
        View titleBar = activity.findViewById(R.id.includeTitleBack);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("资讯", ((TextView) titleBar.findViewById(R.id.tvTitle)).getText().toString());
        // Back finishes the activity; styles 1 and 2 are then opened as new activities to check
        // that the bar starts hidden.
        titleBar.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(View.GONE, open(1).findViewById(R.id.includeTitleBack).getVisibility());
        WebActivity styleTwo = open(2);
        View fullScreenTitleBar = styleTwo.findViewById(R.id.includeTitleBack);
        assertEquals(View.GONE, fullScreenTitleBar.getVisibility());
        // a style-2 page that fails to load shows its title bar above the error scene, with no action bar over it
        HXJsBridgeWebView styleTwoPage = find(styleTwo.findViewById(R.id.llWebContainer), HXJsBridgeWebView.class);
        // Reports a connection-refused error for the main frame of the page's own URL through the
        // client the WebView holds, as a failed load would.
        shadowOf(styleTwoPage).getWebViewClient().onReceivedError(styleTwoPage, mainFrame(styleTwoPage.getUrl()), new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // Runs posted UI work so the error scene and title bar are in place before the checks.
        ShadowLooper.idleMainLooper();
        assertNull(styleTwo.getSupportActionBar());
        assertEquals(View.VISIBLE, styleTwo.findViewById(R.id.flSceneContainer).getVisibility());
        // Top 0 means the title bar sits at the very top of its parent, not pushed down by a bar
        // above it.
        assertEquals(0, fullScreenTitleBar.getTop());
        Screens.assertReachable(fullScreenTitleBar.findViewById(R.id.tvTitle));
        assertEquals("资讯", ((TextView) fullScreenTitleBar.findViewById(R.id.tvTitle)).getText().toString());
        Screens.assertReachable(fullScreenTitleBar.findViewById(R.id.ivBack));
    }

    /**
     * A GET request for the given URL that reports the main frame, with no redirect, gesture or
     * headers.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void chatBarOpensTheHalfScreenChatWithItsQuestion() throws Exception {
        BottomBarLayout bar = activity.findViewById(R.id.bottomBar);
        // Hidden until the page asks for it over the bridge.
        assertEquals(View.GONE, bar.getVisibility());
        page.handleMessageArray("[{\"handlerName\":\"showGPTBotBar\",\"data\":{\"type\":\"bot_questions_qyxq\","
                + "\"questionList\":[\"北京星河数据科技有限公司怎么样？\"],\"questionInfo\":\"c001\"}}]");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(Screens.texts(bar), Screens.texts(bar).contains("北京星河数据科技有限公司怎么样？"));
        // the user taps the question the bar shows
        bar.getOnBottomBarClickListener().invoke("北京星河数据科技有限公司怎么样？");
        // The bar's click listener is invoked with the question text, as a tap passes it; the chat
        // must start with that text as its keyword extra.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(IFindChatPopActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("北京星河数据科技有限公司怎么样？", chat.getStringExtra("keyword"));

        IFindChatPopActivity pop = Robolectric.buildActivity(IFindChatPopActivity.class, chat).setup().get();
        AimeAssistantView assistant = find(pop.getWindow().getDecorView(), AimeAssistantView.class);
        // The assistant's register info carries the entry scene: the tapped question, the
        // questionInfo c001 sent by the page, and the half-screen flag.
        JSONObject entry = assistant.getRegisterInfo().getJSONObject("entryScene");
        assertEquals("北京星河数据科技有限公司怎么样？", entry.getJSONObject("params").getString("question"));
        assertEquals("c001", entry.getJSONObject("params").getString("questionInfo"));
        assertTrue(entry.getBoolean("isHalfScreen"));
    }

    @Test
    public void halfScreenChatClosesWhenItsPanelIsDraggedDownSlowly() {
        // Started directly here, not through the bar, with the same question and questionInfo.
        IFindChatPopActivity.Companion.start(activity, "北京星河数据科技有限公司怎么样？", "", "c001");
        IFindChatPopActivity pop = Robolectric.buildActivity(IFindChatPopActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View window = pop.getWindow().getDecorView();
        View handle = pop.findViewById(R.id.viewDrag);
        // Laid out 2000 px tall so the drag handle has a position on screen for the touch events.
        Screens.layout(window, 2000);
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // a slow drag: one pixel a move, 150 px down in all, the panel laid out after each move
        for (int y = 11; y <= 160; y++) {
            // y runs from 11 to 160, so each of the 150 moves is 1 px on from the last and 1 ms
            // later, since the event time equals y; the release at time 161 ends a slow drag.
            handle.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
            Screens.layout(window, 2000);
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 161, MotionEvent.ACTION_UP, 10, 160, 0));
        // Finishing is the only check: a slow drag over 150 px must still close the chat.
        assertTrue(pop.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pictureThePageAsksForIsUploadedAsAJpegUnder200Kb() throws Exception {
        // Gives the environment an external storage dir before the upload flow runs.
        ShadowEnvironment.addExternalDir("sdcard");
        // a 600 x 600 photo of noise, over a megabyte as a PNG
        int[] pixels = new int[600 * 600];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Opaque alpha with 24 random RGB bits. Seed 1 makes the noise the same on each run,
            // and random pixels keep PNG from compressing much below the 600 × 600 × 3 bytes of
            // colour, about 1.08 MB.
            pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
        }
        File picture = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(pixels, 600, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        page.handleMessageArray("[{\"handlerName\":\"uploadImage\",\"callbackId\":\"cb_2\"}]");
        // Lets the uploadImage handler show its dialog fragment, found below by the tag
        // uploadImage; its album entry starts a picker for result.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("uploadImage"))
                .getDialog().findViewById(R.id.tvAlbum).performClick();
        ShadowLooper.idleMainLooper();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker answers with a file URI to the PNG written above.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Waits until the bridge evaluates a script mentioning imagePath, the answer to cb_2.
        Screens.waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("imagePath"));
        byte[] uploaded;
        // The path comes JSON-escaped, with \/ for each slash, and is unescaped before it is
        // fetched.
        try (InputStream in = new URL(answer().getString("imagePath").replace("\\/", "/")).openStream()) {
            uploaded = in.readAllBytes();
        }
        // The upload must be under 204800 bytes and start with FF D8, the JPEG start-of-image
        // marker; the failure message shows both sizes.
        assertTrue(picture.length() + " -> " + uploaded.length, uploaded.length < 200 * 1024
                && (uploaded[0] & 0xFF) == 0xFF && (uploaded[1] & 0xFF) == 0xD8);
    }

    /**
     * Depth-first search from root, root included, returning the first view of the type in child
     * order, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
