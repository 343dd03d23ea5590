/*
 * Each test starts the app with consent. The first test waits for two template functions and taps
 * the first, fills the presenter's file list to five entries so an upload tap is refused with a
 * toast, then sends and polls for the WebActivity intent. The second writes a small PDF and PNG
 * into the cache directory and returns them through the file-source dialog's activity results. The
 * third stores three dialogue histories for user 10001. It compares the restriction and auth-check
 * answers before and after membership, and then for user 10002.
 */
package com.evtanix.yuqing.view.activity;

import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.bean.user.AuthCheckData;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.VipRestrictionUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import standin.StandInServer;

/**
 * Drafting a document as DocumentActivity does it on the stand-in server: a template's segments
 * with placeholders fill the input, a sixth attachment is refused, and sending creates the
 * dialogue and opens the drafting page; a file and a picture uploaded are listed with their delete buttons;
 * the free drafting requests are counted for each user, and a paid member's auth check answers its grade.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        StandInApp.startWithConsent();
    }

    @Test
    public void templateFillsTheDraftFiveAttachmentsAtMostAndSendOpensTheDraftingPage() throws Exception {
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        RecyclerView functions = activity.findViewById(R.id.functionList);
        // The templates come from the server, so the list is polled until both functions have
        // arrived.
        waitFor(() -> functions.getAdapter() != null && functions.getAdapter().getItemCount() == 2);
        layout(functions, 2000);
        // Tapping the first function writes its segments, placeholder names included, into etMain
        // as one sentence.
        functions.getChildAt(0).performClick();
        EditText input = activity.findViewById(R.id.etMain);
        assertEquals("请帮我起草一份起诉状，原告是原告名称，被告是被告名称，诉讼请求是诉讼请求。", input.getText().toString());

        // Adding entries straight to the presenter's list gives the activity five attachments
        // without any upload, which reaches the limit the next tap checks.
        List<HxFile> files = activity.getPresenter().getHxFiles();
        for (int i = 1; i <= 5; i++) {
            files.add(new HxFile("证据" + i + ".pdf", 100L, "PDF", null, "f" + i, null, null));
        }
        // Advances the main looper's clock by two seconds, so work it had delayed has run before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the tap throttle (500 ms of wall-clock time since any earlier tap, also the previous test's)
        Thread.sleep(600);
        activity.findViewById(R.id.ivUploadFile).performClick();
        // toastText returns null until a toast with a custom message view exists, so the wait
        // polls until that view holds the limit message.
        waitFor(() -> "上传文件数量达到上限~".equals(toastText()));

        // a second tap passes the click throttle only after a pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Thread.sleep(600);
        // Sending reaches the server before the page opens, so the started activity is polled
        // below instead of read once.
        activity.findViewById(R.id.ivSendMsg).performClick();
        Intent[] page = new Intent[1];
        // Runs at most 150 rounds, each of 100 ms of looper time plus 50 ms of real sleep, and
        // stops at the first started activity. The assignment inside the condition keeps the
        // intent it found.
        for (int i = 0; i < 150 && (page[0] = shadowOf(activity).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // On failure, the message carries the latest toast and the remaining input, which show why
        // no page opened.
        assertTrue("toast " + toastText() + " input " + input.getText(), page[0] != null);
        assertEquals(WebActivity.class.getName(), page[0].getComponent().getClassName());
        assertTrue(page[0].getStringExtra("webUrl"), page[0].getStringExtra("webUrl").contains("law/wsqc"));
        // A send that went through empties both the attachment list and the input.
        assertTrue(files.isEmpty());
        assertEquals("", input.getText().toString());
        // the drafting page (display style 2) opens with its title bar hidden
        WebActivity drafting = Robolectric.buildActivity(WebActivity.class, page[0]).setup().get();
        assertEquals(View.GONE, drafting.findViewById(R.id.includeTitleBack).getVisibility());
    }

    @Test
    public void uploadedFileAndPictureAreListedWithTheirDeleteButtons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set up before the activity is built, so the pickers it starts find external storage
        // present and the camera and media permissions granted.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        File pdf = new File(app.getCacheDir(), "证据.pdf");
        // Only the header bytes are written, because the flow needs a file with a .pdf name and
        // some content, not a readable document.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        File picture = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 20x20 PNG on disk, returned later as the album's choice.
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        RecyclerView list = activity.findViewById(R.id.fileList);

        chooseSource(activity, R.id.LlSysFile); // a file from the phone
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // Request code 1001 is the all-files access screen. Answering it with OK makes the file
        // picker the next request, which is then answered with the PDF.
        if (asked.requestCode == 1001) { // all-files access, when not yet granted
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
            asked = shadow.getNextStartedActivityForResult();
        }
        // The file picker answers with the file's URI in the result data.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        waitFor(() -> activity.getPresenter().getHxFiles().size() == 1);

        chooseSource(activity, R.id.LlPhoto); // a picture from the album
        // The album answers with paths in a selectItems string-list extra, not with a URI.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", new ArrayList<>(List.of(picture.getPath()))));
        waitFor(() -> activity.getPresenter().getHxFiles().size() == 2);

        // The layout creates both rows. Row 0 is the PDF and row 1 is the picture, in the order
        // they were added.
        layout(list, 200);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("证据.pdf", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.ivDeleteFile).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.ivDeletePic).isShown());
        Thread.sleep(600); // the delete button's tap throttle
        // Deleting the picture row must leave one entry, and its file type shows it is the PDF.
        list.getChildAt(1).findViewById(R.id.ivDeletePic).performClick();
        assertEquals("PDF", activity.getPresenter().getHxFiles().get(0).getFile_type());
        assertEquals(1, activity.getPresenter().getHxFiles().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the auth check's guard clears
    }

    /** Taps upload and, in the file-source dialog, the given source. */
    private static void chooseSource(DocumentActivity activity, int source) throws Exception {
        Thread.sleep(600); // the upload button's tap throttle
        activity.findViewById(R.id.ivUploadFile).performClick();
        // The dialog fragment is committed asynchronously, so its lookup is polled. The idle after
        // it lets the dialog finish showing before the source view is looked up.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectWxFileDialog") != null);
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SelectWxFileDialog");
        // A second pause, so the tap on the source passes the throttle counted from the upload
        // tap.
        Thread.sleep(600);
        dialog.getDialog().findViewById(source).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void draftingQuotaCountsEachUsersOwnRequests() {
        // user 10001 has used the three drafting requests a user without membership has
        signIn("10001");
        // Counts successful answers, so the checks run only after all three histories are stored
        // on the server.
        AtomicInteger added = new AtomicInteger();
        for (int i = 0; i < 3; i++) {
            // Each history added counts as one drafting request for the signed-in user. Three use
            // up the free ones.
            RequestApi.getInstance().addDialogueHistory("起诉状" + i, new SingleDataCallback<Object>() {
                @Override
                protected void onDataParsed(JSONObject json, Object data) {
                    added.incrementAndGet();
                }
            });
        }
        waitFor(() -> added.get() == 3);
        assertEquals("limited", draftingCheck());
        // The auth check for the same business key reports COMMON for a user without membership.
        assertEquals("COMMON", authCheck().getGrade());
        // made a paid member, the user drafts on, and the auth check answers its grade
        StandInApp.setMember("10001", true);
        try {
            assertEquals("allowed", draftingCheck());
            assertEquals("VIP", authCheck().getGrade());
        } finally {
            StandInApp.setMember("10001", false);
        }
        // another user still has its own
        signIn("10002");
        // 10002 has stored no histories, so its own count still allows drafting.
        assertEquals("allowed", draftingCheck());
        LoginHelper.logout(false);
    }

    /** The signed-in user's auth check for drafting, as RequestApi reads it. */
    private static AuthCheckData authCheck() {
        // AtomicReference hands the callback's data to the test thread, which polls it.
        AtomicReference<AuthCheckData> answer = new AtomicReference<>();
        RequestApi.getInstance().checkAuth("business_quota_law_doc_drafting", "", "", new SingleDataCallback<AuthCheckData>() {
            @Override
            protected void onDataParsed(JSONObject json, AuthCheckData data) {
                answer.set(data);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    private static void signIn(String userId) {
        // The phone cookie is built from the id: "10001".substring(1) is "0001", which gives
        // 13800000001.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=" + userId, "u_name=u", "ticket=t1", "user=1380000" + userId.substring(1)));
        CookieHelper.instance.loadLoginFromCookies();
    }

    /** What the drafting page's restriction check decides for the signed-in user. */
    private static String draftingCheck() {
        AtomicReference<String> decided = new AtomicReference<>();
        // The first callback is the limited outcome and the second the allowed one. Whichever runs
        // records its word.
        VipRestrictionUtils.checkRestriction("business_quota_law_doc_drafting", () -> {
            decided.set("limited");
            return Unit.INSTANCE;
        }, () -> {
            decided.set("allowed");
            return Unit.INSTANCE;
        });
        waitFor(() -> decided.get() != null);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the check's in-flight guard clears 200 ms after its answer
        return decided.get();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown, when the toast has no custom view or when the
        // message view is missing, so waitFor keeps polling instead of throwing.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.message_text);
        return text == null ? null : text.getText().toString();
    }
}
