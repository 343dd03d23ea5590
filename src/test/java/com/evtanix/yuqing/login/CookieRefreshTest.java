/*
 * Signs a user in through the password login screen against the local StandInServer, then makes a
 * new process start by backdating the saved cookie time and running MainApplication.initSdks
 * again. One test expects the ticket to change to one that AccountEndpoints.TICKETS knows, still
 * for user 10001; the other first removes the ticket from that map and expects a sign-out. Each
 * test ends with a logout, so the next one starts signed out and signs in afresh.
 */
package com.evtanix.yuqing.login;

import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.view.activity.login.UPassLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.AccountEndpoints;
import standin.StandInServer;

/**
 * The app's start refreshes a signed-in user's login cookie once the saved time is past the
 * refresh interval: a valid ticket is traded for fresh cookies, an expired one (-11067) signs out.
 */
@RunWith(RobolectricTestRunner.class)
public class CookieRefreshTest {
    private Context app;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class; every test signs in against it.
        StandInServer.startLocal();
    }

    @Before
    public void signIn() {
        app = StandInApp.startWithConsent();
        UPassLoginActivity login = Robolectric.buildActivity(UPassLoginActivity.class,
                new Intent().putExtra("mode", UPassLoginActivity.MODE_PASSWORD)).setup().get();
        ((EditText) login.findViewById(R.id.etAccount)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etSecret)).setText("yq123456");
        login.findViewById(R.id.tvLogin).performClick();
        // Polling instead of asserting at once lets the login finish whenever its answer comes.
        waitFor(LoginHelper::isLoggedIn);
    }

    @After
    public void signOut() {
        LoginHelper.logout(false);
    }

    @Test
    public void aStartAfterTheIntervalTradesTheTicketForFreshCookies() throws Exception {
        String ticket = UserSession.getLoginUser().getTicket();
        restartWithExpiredCookie();
        // The captured ticket is compared by value, so the wait ends only once the session holds a
        // different one.
        waitFor(() -> !ticket.equals(UserSession.getLoginUser().getTicket()));
        assertEquals("10001", UserSession.getUserId());
        assertTrue(AccountEndpoints.TICKETS.containsKey(UserSession.getLoginUser().getTicket()));
    }

    @Test
    public void anExpiredTicketSignsTheUserOut() throws Exception {
        // With the ticket gone from AccountEndpoints.TICKETS, the refresh cannot trade it and the
        // session has to end.
        AccountEndpoints.TICKETS.remove(UserSession.getLoginUser().getTicket());
        restartWithExpiredCookie();
        waitFor(() -> !LoginHelper.isLoggedIn());
    }

    /** A new start of the process: the saved cookie time is a day old and the SDKs start again. */
    private void restartWithExpiredCookie() throws Exception {
        // 25 hours back is 90,000,000 ms; commit, unlike apply, writes before it returns, so
        // initSdks reads the backdated time.
        app.getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).edit()
                .putLong("save_cookie_time", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit();
        // Resetting the private sdksStarted flag through reflection lets initSdks act as on a
        // first start instead of doing nothing a second time.
        java.lang.reflect.Field started = MainApplication.class.getDeclaredField("sdksStarted");
        started.setAccessible(true);
        started.setBoolean(app, false);
        ((MainApplication) app).initSdks();
    }
}
