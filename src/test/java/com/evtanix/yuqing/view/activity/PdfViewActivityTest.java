/*
 * Opens PdfViewActivity with the exact intent that AppNavigator.openPdfView starts from a plain
 * caller activity, so the extras match what the app sends. One test writes bytes that are not a
 * PDF and expects the file to be deleted and a toast shown. The other builds a three-page document
 * by hand and checks the page counter after a scroll. Both files live in the app cache directory.
 */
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
import com.github.barteksc.pdfviewer.PDFView;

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
 * file the viewer cannot read is deleted so that the next open downloads it again; scrolling updates the page counter.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfViewActivityTest {

    @Test
    public void unreadablePdfIsDeletedAndTheUserToldToLoadAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File pdf = new File(app.getCacheDir(), "合同.pdf");
        Files.write(pdf.toPath(), "not a pdf".getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With both flags passed as true, share and feedback are both expected to be visible
        // below.
        AppNavigator.openPdfView(caller, "合同", true, true, pdf.getAbsolutePath());
        // Robolectric records the started intent instead of launching it, and the test then builds
        // the viewer from that intent.
        Intent start = shadowOf(caller).getNextStartedActivity();

        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, start).setup().get();
        // Runs the load result on the main looper before the views and the file are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivShare).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvFeedback).getVisibility());
        assertFalse(pdf.exists());
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom view, so its text is read from message_text.
        assertEquals("PDF文档加载失败，请重新加载", ((TextView) toast.getView().findViewById(R.id.message_text)).getText().toString());
    }

    @Test
    public void scrollingHalfWayShowsTheMiddlePage() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "年报.pdf");
        // The page tree, object 1, lists objects 2 to 4 and a count of 3; each page has a 595 by
        // 842 MediaBox, so all pages are the same size.
        StringBuilder text = new StringBuilder("%PDF-1.4\n1 0 obj<</Type/Pages/Kids[2 0 R 3 0 R 4 0 R]/Count 3>>endobj\n");
        for (int i = 2; i <= 4; i++) text.append(i).append(" 0 obj<</Type /Page/Parent 1 0 R/MediaBox[0 0 595 842]>>endobj\n");
        Files.write(pdf.toPath(), text.append("%%EOF\n").toString().getBytes());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openPdfView(caller, "年报", false, true, pdf.getAbsolutePath());

        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PDFView pdfView = activity.findViewById(R.id.pdf_view);
        assertEquals(3, pdfView.getPageCount());
        // Scrolls to the midpoint of the scrollable range. For example, content 3000 high in a
        // view 1000 high gives (3000 - 1000) / 2 = 1000. With three equal pages the view is
        // centred on page 2, hence "2/3".
        pdfView.scrollTo(0, (pdfView.getChildAt(0).getHeight() - pdfView.getHeight()) / 2);
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.page_num)).getText().toString());
    }
}
