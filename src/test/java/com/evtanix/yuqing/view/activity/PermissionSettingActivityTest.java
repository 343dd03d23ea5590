/*
 * Runs the permission page from the settings screen under Robolectric, with only the camera
 * granted. The settings row must start PermissionSettingActivity, whose list shows five rows, with
 * the location row not allowed and the camera row allowed. A tap on a row must then send the
 * app-details system settings intent for this package.
 */
package com.evtanix.yuqing.view.activity;

import static com.evtanix.yuqing.Screens.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The permission list as the settings page opens it: each permission with whether it is granted,
 * and a tap on a row leads to the app's system settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionSettingActivityTest {

    @Test
    public void settingsRowOpensThePermissionListWithEachState() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the page is built, so the camera row reads allowed while location, never
        // granted, reads not allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.person_info_and_permission).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PermissionSettingActivity.class.getName(), started.getComponent().getClassName());

        PermissionSettingActivity page = Robolectric.buildActivity(PermissionSettingActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.rvPermission);
        // Lays the list out 4000 px tall so the RecyclerView binds every row as a child; a shorter
        // height could leave rows unbound and the count of five short.
        layout(list, 4000);
        assertEquals(5, list.getChildCount());
        // Row 0 is location and row 2 is camera; texts joins each row's label and state, giving
        // for example 位置|未允许访问|.
        String location = texts(list.getChildAt(0));
        String camera = texts(list.getChildAt(2));
        assertTrue(location, location.contains("位置|未允许访问"));
        assertTrue(camera, camera.contains("相机|允许访问"));

        list.getChildAt(0).performClick();
        Intent settingsPage = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settingsPage.getAction());
        assertEquals("package:" + app.getPackageName(), settingsPage.getDataString());
    }

    /**
     * Collects the text of each visible TextView depth-first, each followed by '|', and recurses
     * into groups; a row holding a label and a state gives label|state|, which the contains checks
     * match.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
