/*
 * Checks that the "position" extra picks the tab at launch, and that a later intent delivered
 * through newIntent changes the current tab again.
 */
package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NativeMainActivityTest {

    @Test
    public void positionExtraPicksTheTabAndANewIntentSwitchesIt() {
        ActivityController<NativeMainActivity> controller = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent().putExtra("position", NativeMainActivity.TAB_SERVICE)).setup();
        NativeMainActivity activity = controller.get();
        assertEquals(NativeMainActivity.TAB_SERVICE, activity.getCurrentPosition());

        // An intent with position 7 is expected to leave the activity on TAB_HOME rather than on
        // TAB_SERVICE.
        controller.newIntent(new Intent().putExtra("position", 7));
        assertEquals(NativeMainActivity.TAB_HOME, activity.getCurrentPosition());
    }
}
