/*
 * Runs PermissionUtils.requestPermissions for the camera on a bare FragmentActivity, idling the
 * main looper so queued work runs. When the permission is already granted, the callback reports
 * all granted and no system request is made. When the request is denied, a settings prompt held in
 * PermissionUtils.currentDialog shows, and the callback fires only after that dialog is dismissed,
 * which also clears the field.
 */
package com.evtanix.yuqing.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.permission.requester.PermissionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void grantedPermissionReportsAllGrantedWithoutAsking() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Granting through the shadow application makes the check pass without any request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<PermissionResult> result = new AtomicReference<>();

        PermissionUtils.requestPermissions(activity, result::set, "title", "content", PermissionType.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result.get().isAllGranted());
        // No recorded request means the system dialog was never asked for.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionShowsSettingsPromptAndReportsAfterItCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<PermissionResult> result = new AtomicReference<>();

        PermissionUtils.requestPermissions(activity, result::set, "title", "content", PermissionType.CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Replaying the recorded request code with PERMISSION_DENIED plays the user's refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = PermissionUtils.currentDialog;
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The result stays unset while the prompt is up.
        assertNull(result.get());
        dialog.dismiss();
        // Both the callback and the reset of currentDialog follow the dismiss once the looper
        // runs.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(result.get().isAllGranted());
        assertNull(PermissionUtils.currentDialog);
    }
}
