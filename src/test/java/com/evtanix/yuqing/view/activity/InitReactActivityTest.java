/*
 * Launches InitReactActivity and lets queued main-thread work run. It checks that the content view
 * shows the project name with build environment 2, that the splash dialog is up, and that pressing
 * back while the splash shows does not close the screen.
 */
package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.splash.SplashDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitReactActivityTest {

    @Test
    public void releaseBuildHostsYqProjectWithBuildEnvBehindTheSplash() {
        InitReactActivity activity = Robolectric.buildActivity(InitReactActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The cast assumes that the first child of the content root is a TextView; any other view
        // fails the test with a ClassCastException.
        TextView root = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String shown = root.getText().toString();
        assertTrue(shown, shown.startsWith("yq_project") && shown.contains("buildEnv: 2"));
        assertTrue(SplashDialog.mSplashDialog.isShowing());
        activity.onBackPressed();
        assertTrue(!activity.isFinishing());
    }
}
