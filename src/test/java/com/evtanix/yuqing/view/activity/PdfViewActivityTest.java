package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * A downloaded PDF as AppNavigator.openPdfView opens it: share and feedback shown as asked, and a
 * file the viewer cannot read is deleted so that the next open downloads it again.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewActivityTest {

    @Test
    public void unreadablePdfIsDeletedAndTheUserToldToLoadAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getCacheDir(), "合同.pdf");
        Files.write(pdf.toPath(), "not a pdf".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openPdfView(caller, "合同", true, true, pdf.getAbsolutePath());
        Intent start = shadowOf(caller).getNextStartedActivity();

        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShare).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvFeedback).getVisibility());
        assertFalse(pdf.exists());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("PDF文档加载失败，请重新加载", ((TextView) toast.getView().findViewById(R.id.message_text)).getText().toString());
    }
}
