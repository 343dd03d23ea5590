/*
 * Opens the common search page through the Activities helper and checks that the started intent
 * resolves to a declared activity. It then checks that MainActivity hosts the React Native page,
 * showing its name and props. Finally it calls the native module's openScanCode as JS would and
 * returns a scan result to the page, expecting the qrid value to reach the JS callback.
 */
package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.utils.Activities;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RnPageHostTest {

    @Test
    public void searchPageOpensInTheRnHostAndTheScanResultReachesItsHandler() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Activities.startRnCommonSearchPage(from, "华为", 1, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null here means the started intent matches no activity in the manifest.
        assertNotNull(from.getPackageManager().resolveActivity(intent, 0));

        MainActivity page = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView root = (TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        String shown = root.getText().toString();
        assertTrue(shown, shown.startsWith("RnPage") && shown.contains("pageName: CommonSearchPage")
                && shown.contains("\"searchKeyWord\":\"华为\"") && shown.contains("isGoldVip: false"));

        // JS opens the scanner from this page; its result comes back through the handler the module registered
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ReactContext context = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // A one-slot array lets the lambda hand the callback's first argument back to the test.
        Object[] answer = new Object[1];
        context.getCatalystInstance().callNativeMethod("YQModule", "openScanCode", (Callback) args -> answer[0] = args[0]);
        // Runs the work the module call posts to the main looper, so the scanner's start is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("url", "https://m.example/login?qrid=q42"));
        // The returned url ends in ?qrid=q42, and only the value q42 is expected at the callback.
        assertEquals("q42", answer[0]);
    }
}
