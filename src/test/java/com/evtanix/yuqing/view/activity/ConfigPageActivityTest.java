package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.web.LocationData;
import com.evtanix.yuqing.utils.LocationUtil;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer config page (the search keyword "yuqing_test" opens it): the environment
 * chosen is stored for the restart, the log flag follows its switch, and a location preset
 * becomes the fallback location.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigPageActivityTest {

    @Test
    public void configPageChoicesTakeEffect() {
        // opened as SearchActivity does for the keyword "yuqing_test"
        Intent started = new Intent(RuntimeEnvironment.getApplication(), ConfigPageActivity.class);
        ConfigPageActivity page = Robolectric.buildActivity(ConfigPageActivity.class, started).setup().get();
        page.findViewById(R.id.rbBeijing).performClick();
        LocationData fallback = LocationUtil.INSTANCE.getDefaultLocation();
        assertEquals(39.904987, fallback.getLatitude(), 1e-6);
        assertEquals(116.405289, fallback.getLongitude(), 1e-6);

        CompoundButton log = page.findViewById(R.id.openlog);
        log.setChecked(!log.isChecked());
        assertEquals(log.isChecked(), ConfigManager.isLogOpen());

        page.findViewById(R.id.test).performClick();
        assertFalse(ConfigManager.getServerConfig() == 1);
        // the restart button stores the environment before it relaunches the app (not run here)
        page.findViewById(R.id.restart_app).performClick();
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).getInt("configServer", 2));
        assertTrue(ConfigManager.getServerConfig() == 1);
    }
}
