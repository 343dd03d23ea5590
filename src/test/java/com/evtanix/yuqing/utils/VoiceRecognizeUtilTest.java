/*
 * Starts voice recognition on a bare FragmentActivity that already holds the microphone
 * permission. After the main looper runs, it checks that the latest dialog is a showing
 * VoiceRecognizeDialog, then dismisses it.
 */
package com.evtanix.yuqing.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.voiceassistant.VoiceRecognizeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognizeUtilTest {

    @Test
    public void grantedMicrophoneOpensTheVoiceDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The permission is granted before the call, so the dialog expected next is the voice
        // dialog and not a permission request, although the request title resource is still
        // passed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        VoiceRecognizeUtil.startVoiceRecognize(activity, R.string.record_audio_permission_dialog_title_text,
                (success, text) -> kotlin.Unit.INSTANCE);
        // Runs the work posted to the main looper, so the dialog is shown before ShadowDialog is
        // asked for the latest one.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceRecognizeDialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();
    }
}
