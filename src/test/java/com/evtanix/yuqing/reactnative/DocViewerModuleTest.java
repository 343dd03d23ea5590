/*
 * Uploads a short PDF-headed text to the local server, then asks RNDocViewer.openDoc through the
 * bridge to open it by URL. It waits for the first argument of the callback. Before the call, the
 * app is started with consent, storage and phone-state permissions are granted, and an activity is
 * resumed. upload hand-builds a one-part multipart body and reads file_url from the JSON answer.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** RNDocViewer.openDoc as JS calls it, for a document the server serves (a PDF uploaded to it, under /files/). */
@RunWith(RobolectricTestRunner.class)
public class DocViewerModuleTest {

    @Test
    public void serversDocumentIsDownloadedAndOpened() throws Exception {
        // The content only needs a PDF header line; upload returns the URL the server assigns to
        // the file.
        String url = upload(StandInServer.startLocal(), "report.pdf", "%PDF-1.4 made-up report");
        StandInApp.startWithConsent();
        // Permissions are granted on the application through its Robolectric shadow before the
        // module runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ReactApplicationContext context = RnTestSupport.reactContext();
        RnTestSupport.resumeActivity(context);
        // openDoc takes an array of maps; this one holds a single map with only a url key.
        WritableMap document = Arguments.createMap();
        document.putString("url", url);
        WritableArray options = Arguments.createArray();
        options.pushMap(document);
        List<Object> answers = new ArrayList<>();
        // Only args[0] of the callback is kept.
        context.getCatalystInstance().callNativeMethod("RNDocViewer", "openDoc", options, (Callback) args -> answers.add(args[0]));
        // The answer may come after callNativeMethod returns, so the test waits until answers is
        // non-empty.
        Screens.waitFor(() -> !answers.isEmpty());
        // 0 is the expected answer for a document that was downloaded and opened.
        assertEquals(0, answers.get(0));
    }

    /** The file's URL on the server after a multipart upload, as the drafting page uploads attachments. */
    private static String upload(StandInServer server, String name, String content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/open/app/v1/law/file/upload").openConnection();
        connection.setDoOutput(true);
        // The boundary b0 declared here must match the --b0 delimiters in the body, and the last
        // delimiter ends with a trailing --.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = connection.getOutputStream()) {
            // One part named file carries the given filename; a blank line (CRLF CRLF) separates
            // its header from the content.
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n" + content
                    + "\r\n--b0--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request. The answer must look like
        // {data:{file_url:...}}; if data or file_url is missing, a NullPointerException fails the
        // test.
        return JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("file_url").getAsString();
    }
}
