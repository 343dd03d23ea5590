/*
 * Exercises ConfigPageActivity and the two pages it opens. The first test taps the Beijing preset
 * and reads the fallback back from LocationUtil. It flips the log switch and compares it with
 * ConfigManager. It then picks the test environment, which must stay unapplied until the restart
 * button writes configServer 1 into yq_sp_info. The second test signs in user 10001 by cookies and
 * opens the web test page, fills in an address and checks the intent for WebActivity. It then
 * opens the switch list, where an aiSearch value of 1 stored beforehand must show as checked and a
 * tap must store 0.
 */
package com.evtanix.yuqing.view.activity;

import static com.evtanix.yuqing.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.widget.web.LocationData;
import com.evtanix.yuqing.utils.LocationUtil;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.StandInServer;

/**
 * The developer config page (the search keyword "yuqing_test" opens it): the environment
 * chosen is stored for the restart, the log flag follows its switch, and a location preset
 * becomes the fallback location.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPageActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Test
    public void configPageChoicesTakeEffect() {
        // opened as SearchActivity does for the keyword "yuqing_test"
        Intent started = new Intent(RuntimeEnvironment.getApplication(), ConfigPageActivity.class);
        ConfigPageActivity page = Robolectric.buildActivity(ConfigPageActivity.class, started).setup().get();
        // The preset's coordinates are compared within 1e-6 degrees, so a rounding of the stored
        // doubles still passes.
        page.findViewById(R.id.rbBeijing).performClick();
        LocationData fallback = LocationUtil.INSTANCE.getDefaultLocation();
        assertEquals(39.904987, fallback.getLatitude(), 1e-6);
        assertEquals(116.405289, fallback.getLongitude(), 1e-6);

        CompoundButton log = page.findViewById(R.id.openlog);
        // Flipping whatever state the switch holds keeps the check independent of the stored
        // default. ConfigManager must follow within the same call, with no looper run.
        log.setChecked(!log.isChecked());
        assertEquals(log.isChecked(), ConfigManager.isLogOpen());

        page.findViewById(R.id.test).performClick();
        // Choosing the environment only marks it on the page. ConfigManager still reports a value
        // other than 1 until the restart button runs.
        assertFalse(ConfigManager.getServerConfig() == 1);
        // the restart button stores the environment before it relaunches the app (not run here)
        page.findViewById(R.id.restart_app).performClick();
        // With 2 as the getInt default, a missing key fails the check, so only a written value of
        // 1 passes.
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).getInt("configServer", 2));
        assertTrue(ConfigManager.getServerConfig() == 1);
    }

    @Test
    public void testPagesOpenAWebAddressAndToggleTheTestSwitches() throws InterruptedException {
        StandInApp.startWithConsent();
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the page opens, so the switch list reads aiSearch as on. commit writes
        // synchronously, so the value is in place at once.
        app.getSharedPreferences("yq_test_switch_on", Context.MODE_PRIVATE).edit().putInt("aiSearch", 1).commit();
        ConfigPageActivity page = Robolectric.buildActivity(ConfigPageActivity.class).setup().get();

        // The click throttle counts wall-clock time, which Robolectric's paused clock does not
        // advance, so a real pause longer than its window is needed before each tap.
        Thread.sleep(600); // the tap throttle
        page.findViewById(R.id.tvWebViewTest).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        WebviewTestActivity webTest = Robolectric.buildActivity(WebviewTestActivity.class, web).setup().get();
        // The first preset address fills the input with ServerEnv's test API host, and the next
        // step replaces that text.
        webTest.findViewById(R.id.address1).performClick();
        EditText input = webTest.findViewById(R.id.input);
        assertEquals(ServerEnv.getTestApiHost(), input.getText().toString());
        input.setText("https://example.com/page");
        webTest.findViewById(R.id.go).performClick();
        Intent opened = shadowOf(webTest).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/page", opened.getStringExtra("webUrl"));

        Thread.sleep(600);
        page.findViewById(R.id.tvSwitchTest).performClick();
        TestSwitchOnSettingActivity switches = Robolectric.buildActivity(TestSwitchOnSettingActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView list = switches.findViewById(R.id.recycleView);
        // RecyclerView creates no child rows before a layout, so the list is laid out first. The
        // first child is then the aiSearch switch.
        layout(list, 800);
        CompoundButton aiSearch = (CompoundButton) list.getChildAt(0);
        assertTrue(aiSearch.isChecked());
        aiSearch.performClick();
        // With 1 as the getInt default, only a written 0 passes.
        assertEquals(0, app.getSharedPreferences("yq_test_switch_on", Context.MODE_PRIVATE).getInt("aiSearch", 1));
    }
}
