package com.evtanix.yuqing.view.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.data.mine.MineData;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.view.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The task centre as the app opens it: the mine functions' 任务中心 entry (MineData) routes
 * "TaskCenterPage" through Activities to the RN page host, for a user signed in natively. (The
 * mine tab's grids show the server's mine config, which names no task centre.)
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterEntryTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @After
    public void signOut() {
        LoginHelper.logout(false); // the session is kept in static fields, which outlive a test
    }

    @Test
    public void missionCentreEntryOpensTheTaskCentreInTheRnHost() {
        StandInApp.startWithConsent();
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MineData.MineFunction.MISSION_CENTER.INSTANCE.getOnEventAction().invoke(mine);

        Intent intent = shadowOf(mine).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        String shown = ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("pageName: TaskCenterPage"));
    }
}
