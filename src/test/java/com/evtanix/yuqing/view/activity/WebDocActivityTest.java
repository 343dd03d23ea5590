package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.CommonUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.tencent.smtt.sdk.TbsReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * A "WebPage" scheme link to a PDF that was downloaded before: the X5 core loaded at the start opens it in
 * WebDocActivity's reader.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDocActivityTest {

    @Test
    public void cachedPdfLinkOpensInTheReader() throws Exception {
        Context app = StandInApp.startWithConsent();
        // Runs the startup work posted to the main looper before permissions and files are set up.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        String url = "https://files.example.com/report/annual.pdf";
        String pdf = "%PDF-1.4\n1 0 obj<</Type/Pages/Kids[2 0 R 3 0 R]/Count 2>>endobj\n"
                + "2 0 obj<</Type/Page/Parent 1 0 R>>endobj\n3 0 obj<</Type/Page/Parent 1 0 R>>endobj\n%%EOF\n";
        // Named url.hashCode() plus .pdf in the share dir, the name the test expects the link to
        // find as already downloaded.
        Files.write(new File(CommonUtils.getShareDir(app), url.hashCode() + ".pdf").toPath(), pdf.getBytes());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        // extraData is a JSON object holding the url, URI-encoded into the query.
        Activities.startSchemePage(page, "kuaicha://WebPage?extraData=" + Uri.encode("{\"url\":\"" + url + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(WebDocActivity.class.getName(), open.getComponent().getClassName());

        WebDocActivity doc = Robolectric.buildActivity(WebDocActivity.class, open).setup().get();
        // The reader is the first child of llContainer and its PDFView is its first child; the
        // count 2 matches Count 2 in the pages object written above.
        TbsReaderView reader = (TbsReaderView) ((ViewGroup) doc.findViewById(R.id.llContainer)).getChildAt(0);
        assertEquals(2, ((PDFView) reader.getChildAt(0)).getPageCount());
    }
}
