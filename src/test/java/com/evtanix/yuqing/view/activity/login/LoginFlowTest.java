/*
 * Drives the whole login under Robolectric against the local server that StandInServer starts once
 * for the class. Before each test the app starts with consent given, and the broker's activity is
 * registered so that the login screen's authorisation request can resolve to it. The first test
 * follows the mine tab into ThsLoginActivity and feeds back an answer whose jwt names the same
 * user, then logs out. The second reaches the agreement dialog first and feeds back a jwt for a
 * different user. Answers are injected with receiveResult, and each outcome is polled with
 * waitFor.
 */
package com.evtanix.yuqing.view.activity.login;

import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.view.activity.NativeMainActivity;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import standin.StandInServer;

/**
 * Login as the mine tab opens it: its name row starts the login screen, the broker app's
 * authorisation answers a jwt, the server checks it and hands out the session cookies, and the
 * mine tab then shows the user; logging out clears the session again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Package of the broker app; the registered component and the first test's check on the
     * request's target both use it.
     */
    private static final String AUTH_APP = "com.evtanix.plat.android";

    /**
     * Runs once before any test, so every test talks to the same local server.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void startApp() {
        // The returned context gives the package manager the broker is registered on.
        Context app = StandInApp.startWithConsent();
        // the broker app that answers the authorisation is installed
        ComponentName auth = new ComponentName(AUTH_APP, AUTH_APP + ".AuthLogoActivity");
        // Both the activity and a MAIN intent filter are registered, so the package manager
        // reports the broker as present.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(auth);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(auth, new IntentFilter(Intent.ACTION_MAIN));
    }

    @Test
    public void brokerAuthorisationLogsInAndTheMineTabShowsTheUser() throws Exception {
        // The position extra opens the main page on the mine tab; setup() carries it through
        // create, start and resume.
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent().putExtra("position", NativeMainActivity.TAB_MINE)).setup().get();
        // Runs the posted work, so the name row shows its logged-out title before the check.
        ShadowLooper.idleMainLooper();
        TextView name = main.findViewById(R.id.tv_user_name);
        assertEquals(main.getString(R.string.title_login), name.getText().toString());
        Thread.sleep(600); // the name row's tap throttle
        name.performClick();
        // Robolectric only records the started intent, so the login screen is built from it by
        // hand.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ThsLoginActivity.class.getName(), next.getComponent().getClassName());

        ThsLoginActivity login = Robolectric.buildActivity(ThsLoginActivity.class, next).setup().get();
        // Ticking the agreement first lets the login tap go straight to the broker, without the
        // dialog the second test goes through.
        login.findViewById(R.id.ivAgree).performClick();
        login.findViewById(R.id.tvLogin).performClick();
        // The request intent is kept because receiveResult matches the answer to it.
        Intent authRequest = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(AUTH_APP, authRequest.getComponent().getPackageName());
        // Result code 0, and a userId that equals the userid claim inside the jwt: the matching
        // case.
        Intent answer = new Intent().putExtra("code", 0).putExtra("userId", "10001")
                .putExtra("jwt", jwt("{\"userid\":\"10001\"}"));
        // Delivers the answer to the login screen's result handling as if the broker had replied.
        shadowOf(login).receiveResult(authRequest, 10, answer);

        // The server check and the cookie handout finish later, so the test polls until the login
        // state turns true.
        waitFor(LoginHelper::isLoggedIn);
        assertEquals("10001", UserSession.getUserId());
        // The user name is not in the answer, so it can only come from the server's reply.
        assertEquals("测试用户", UserSession.getLoginUser().getUserName());
        waitFor(() -> "测试用户".contentEquals(name.getText()));

        LoginHelper.logout(false);
        assertFalse(LoginHelper.isLoggedIn());
        // The mine tab refreshes after logout, so the test polls until the title text is back.
        waitFor(() -> main.getString(R.string.title_login).contentEquals(name.getText()));
    }

    @Test
    public void aJwtForAnotherUserIsRefused() throws Exception {
        // Built with no extras, unlike the first test, which opens it from the mine tab.
        ThsLoginActivity login = Robolectric.buildActivity(ThsLoginActivity.class).setup().get();
        // 登录 before ticking the agreement asks for it first; agreeing there goes on with the login
        login.findViewById(R.id.tvLogin).performClick();
        // The dialog fragment is committed on the main looper and only exists after it has idled.
        ShadowLooper.idleMainLooper();
        View agree = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("loginPrivacyDialog")).getDialog().findViewById(R.id.tvPositive);
        Screens.assertReachable(agree);
        agree.performClick();
        // Agreeing in the dialog both ticks the box and sends the request, so no second login tap
        // is needed.
        assertTrue(login.findViewById(R.id.ivAgree).isSelected());
        Intent authRequest = shadowOf(login).getNextStartedActivityForResult().intent;
        // The userId extra says 10001 but the jwt's claim says 10002; this mismatch is what must
        // be refused.
        shadowOf(login).receiveResult(authRequest, 10, new Intent().putExtra("code", 0)
                .putExtra("userId", "10001").putExtra("jwt", jwt("{\"userid\":\"10002\"}")));
        // The toast shows later, so the test polls for its text.
        waitFor(() -> "取消授权".equals(toastText()));
        assertFalse(LoginHelper.isLoggedIn());
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own view). */
    public static String toastText() {
        // Falls back to Robolectric's plain toast text when there is no toast or it has no custom
        // view; otherwise reads the message view that ToastUtils fills in.
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null || toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.getView().findViewById(R.id.message_text)).getText().toString();
    }

    /**
     * Builds a three-part token from a base64url header, the base64url claims and the fixed text
     * "sig". Nothing computes a signature, so only the claims tell one test's token from the
     * other's.
     */
    static String jwt(String claims) {
        // URL_SAFE, NO_WRAP and NO_PADDING together give unbroken base64url text with no trailing
        // '='.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        return Base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
    }
}
