/*
 * Drives ImageDialogManager through a web page's JS bridge. User 10001 signs in through
 * ThsLoginActivity, and the test waits until BANK_WECHAT can be shown. It then opens WebActivity
 * on the server's news page and feeds the bridge a showImageDialog message. The ImageDialog
 * fragment's image URL must decode as a bitmap, and tapping the image must start a page with the
 * expected address. Once the show code reads 0, a second request adds no fragment and the callback
 * answers with code 0. Switching cookies to user 10002 makes the popup showable again. Each test
 * logs out afterwards.
 */
package com.evtanix.yuqing.utils.appconfig;

import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.view.activity.WebActivity;
import com.evtanix.yuqing.view.activity.login.ThsLoginActivity;
import com.evtanix.yuqing.view.dialog.ImageDialog;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import java.net.URL;
import java.util.Arrays;

import standin.StandInServer;

/**
 * The server's image popup as an H5 page asks for it (bridge method showImageDialog): the popups
 * load at sign-in, the one the server says pops is shown and its tap opens its scheme, and once
 * reported shown the server stops it for that user only.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDialogManagerTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    /** Signs in through the app's login screen with the broker app's jwt, as a user does. */
    @Before
    public void signIn() {
        StandInApp.startWithConsent();
        StandInApp.addLoginBroker();
        ThsLoginActivity login = Robolectric.buildActivity(ThsLoginActivity.class).setup().get();
        StandInApp.logInAs10001(login);
    }

    @After
    public void signOut() {
        LoginHelper.logout(false);
    }

    @Test
    public void aPageShowsTheServersPopupUntilItWasShownOnce() throws Exception {
        // The popups load after sign-in without blocking, so the page is opened only once this
        // type can be shown.
        waitFor(() -> ImageDialogManager.canShow("BANK_WECHAT"));
        Application app = RuntimeEnvironment.getApplication();
        // Under Robolectric, start only records the intent on the application. The shadow's next
        // started intent is then built into a real activity.
        WebActivity.start(app, StandInServer.startLocal().baseUrl() + "/h5/news", 0, "资讯", null, null, null, null);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The bridge web view sits at some depth under the container, so the depth-first find
        // locates it.
        HXJsBridgeWebView page = find(activity.findViewById(R.id.llWebContainer));
        // A batch with one bridge message, naming the handler, its data and the callback id that
        // the answer is addressed to.
        String ask = "[{\"handlerName\":\"showImageDialog\",\"data\":{\"type\":\"BANK_WECHAT\"},\"callbackId\":\"cb_1\"}]";

        page.handleMessageArray(ask);
        // Lets the posted work run, so the dialog fragment is committed before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper();
        ImageDialog dialog = (ImageDialog) activity.getSupportFragmentManager().findFragmentByTag("imageDialog");
        assertNotNull(dialog);
        // its picture is one the server serves
        assertNotNull(BitmapFactory.decodeStream(new URL(dialog.getArguments().getString("url")).openStream()));
        // Tapping the image follows the popup's scheme. Here that starts a page whose webUrl extra
        // is checked.
        dialog.getDialog().findViewById(R.id.iv_image_dialog).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://www.example.com/bank", web.getStringExtra("webUrl"));

        // After showing, the loop waits until the stored show code for the type reads 0, which is
        // the state in which the second request must not pop.
        waitFor(() -> ImageDialogManager.getShowCode("BANK_WECHAT") == 0);
        // A fresh callback id, so the answer to this request can be told apart in the evaluated
        // script.
        page.handleMessageArray(ask.replace("cb_1", "cb_2"));
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("imageDialog"));
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // The answer is checked only by substrings: it must name cb_2 and contain "code" and a 0.
        assertTrue(answer, answer.contains("cb_2") && answer.contains("code") && answer.contains("0"));

        // user 10002 has not been shown it: the popups loaded at its sign-in pop it
        LoginHelper.logout(false);
        // The identity changes through cookies rather than the login screen. These cookies name
        // user 10002, and loadLoginFromCookies then reads them into the session.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10002", "u_name=vip", "ticket=t1", "user=13800000002"));
        CookieHelper.instance.loadLoginFromCookies();
        UserSession.clearUserData(); // as a sign-in does
        waitFor(() -> ImageDialogManager.canShow("BANK_WECHAT"));
    }

    /**
     * Returns the first HXJsBridgeWebView found in a depth-first walk in child order, or null when
     * the tree holds none.
     */
    private static HXJsBridgeWebView find(View root) {
        if (root instanceof HXJsBridgeWebView) {
            return (HXJsBridgeWebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                HXJsBridgeWebView found = find(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
