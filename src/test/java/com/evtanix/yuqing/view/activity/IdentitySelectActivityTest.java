/*
 * Drives the identity screen under Robolectric against a local StandInServer while signed in. Two
 * rows are picked and uploaded, and then the screen is rebuilt until the saved picks come back
 * selected. The server and app are started and the login cookies are loaded before any activity is
 * built, so the screen's requests carry a signed-in user. idle() pumps the main looper and also
 * sleeps in real time so that off-thread network work can finish, and waitFor retries a check
 * within ten seconds.
 */
package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.utils.CookieHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The identity screen, signed in: two identities picked and uploaded are saved on the server, and
 * the screen opened again shows them picked from the server's list.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentitySelectActivityTest {

    @Test
    public void pickedIdentitiesAreSavedAndComeBackSelected() {
        StandInServer.startLocal();
        StandInApp.startWithConsent();
        // The cookies are synced before loadLoginFromCookies is called, so that the login is read
        // from the values just set.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();

        IdentitySelectActivity page = Robolectric.buildActivity(IdentitySelectActivity.class).setup().get();
        // Five rounds of 100 ms looper time plus a 100 ms sleep give the server response roughly a
        // second to arrive.
        for (int i = 0; i < 5; i++) idle(); // the server's list replaces the packaged one
        // getChildAt returns null until the list is laid out, and the rows used below reach index
        // 3.
        RecyclerView list = laidOut(page);
        list.getChildAt(0).performClick();
        list.getChildAt(3).performClick();
        // After rows 0 and 3 are clicked, the counter must report two selected identities.
        assertEquals("已选择2个身份", ((TextView) page.findViewById(R.id.select)).getText().toString());
        page.findViewById(R.id.upload_button).performClick();
        // A finished upload closes the screen.
        assertTrue(page.isFinishing());

        // the screen opened again reads the server's list, the saved ones picked
        waitFor(() -> {
            // Each attempt builds a fresh activity, because the save may reach the server after an
            // earlier attempt has already read the list.
            IdentitySelectActivity again = Robolectric.buildActivity(IdentitySelectActivity.class).setup().get();
            for (int i = 0; i < 5; i++) idle();
            RecyclerView list2 = laidOut(again);
            // Row 1 must stay unselected, which shows that only the saved identities come back
            // picked.
            return list2.getChildAt(0).isSelected() && list2.getChildAt(3).isSelected() && !list2.getChildAt(1).isSelected();
        });
    }

    private static RecyclerView laidOut(IdentitySelectActivity page) {
        RecyclerView list = page.findViewById(R.id.recycleView);
        Screens.layout(list, 4000);
        return list;
    }

    private static void idle() {
        // The looper runs only tasks due within 100 ms of simulated time, and the real sleep lets
        // background threads progress.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            // An interrupt ends the test as a failure rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, since idle() really sleeps.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The condition is checked before any idling, so a condition that is already true
            // costs nothing; once ten seconds have passed, this assertion fails the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }
}
