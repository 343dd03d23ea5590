package com.evtanix.yuqing.view.activity.query;

import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.texts;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.StandInServer;

/**
 * The batch query as the app opens it ("BatchSearchPage"): a member picks an xlsx list of company
 * names, it is uploaded to the stand-in, and after the confirm tap the result page lists the
 * companies found and counts the names it could not match, or the empty scene when it matches
 * none; an unpaid user gets the restriction prompt instead.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchQueryTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @After
    public void clearCheckGuardAndSignOut() {
        // the restriction check's in-flight guard clears 200 ms after its answer; the queue is emptied between tests
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        LoginHelper.logout(false);
    }

    @Test
    public void uploadedListShowsTheCompaniesItNames() throws Exception {
        // a paid member is signed in
        StandInApp.setMember("10003", true);
        BatchQueryResultActivity result = uploadAs(listOfThree(), "userid=10003", "u_name=m", "ticket=t2", "user=13800000003").get();
        assertEquals("batch.xlsx", ((TextView) result.findViewById(R.id.file_name)).getText().toString());
        assertEquals("批量查询", Screens.title(result));
        Thread.sleep(600); // the tap throttle
        result.findViewById(R.id.file_confirm).performClick();
        View list = result.findViewById(R.id.recycleView);
        waitFor(() -> {
            layout(list, 2000);
            return texts(list).contains("上海青松贸易有限公司|");
        });
        String texts = texts(list);
        assertTrue(texts, texts.contains("北京星河数据科技有限公司|") && !texts.contains("不存在的某某公司"));
        assertEquals("共导入3家企业，成功匹配2家，未匹配1家", ((TextView) list.findViewById(R.id.total)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.confirm_layout).getVisibility());
    }

    @Test
    public void unpaidUserGetsTheRestrictionPromptInsteadOfTheResults() throws Exception {
        BatchQueryResultActivity result = uploadAs(listOfThree(), "userid=10002", "u_name=u", "ticket=t1", "user=13800000002").get(); // every shipped user is unpaid
        Thread.sleep(600); // the tap throttle
        result.findViewById(R.id.file_confirm).performClick();
        waitFor(() -> result.getSupportFragmentManager().findFragmentByTag("TipsDialog") != null);
        View dialog = ((DialogFragment) result.getSupportFragmentManager().findFragmentByTag("TipsDialog")).getDialog().getWindow().getDecorView();
        assertEquals("当前功能已达使用上限", ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals(View.VISIBLE, result.findViewById(R.id.confirm_layout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.recycle_layout).getVisibility());
        Thread.sleep(600);
        dialog.findViewById(R.id.tvCancel).performClick(); // closing it lets later restriction prompts open
    }

    @Test
    public void listThatMatchesNoCompanyShowsTheEmptyScene() throws Exception {
        StandInApp.setMember("10003", true);
        BatchQueryResultActivity result = uploadAs(workbook("企业名称", "不存在的某某公司"), "userid=10003", "u_name=m", "ticket=t2", "user=13800000003").get();
        Thread.sleep(600); // the tap throttle
        result.findViewById(R.id.file_confirm).performClick();
        View page = result.getWindow().getDecorView();
        waitFor(() -> {
            layout(page, 800);
            return texts(page).contains("共导入1家企业，成功匹配0家，未匹配1家");
        });
        View scene = result.findViewById(R.id.flSceneContainer);
        assertNotNull("no scene container", scene);
        TextView tip = Screens.find(scene, "暂无匹配的企业", v -> !v.isShown());
        assertNotNull(texts(scene), tip);
        Screens.assertReachable(tip);
    }

    @Test
    public void rotatedAfterTheSecondPageListsEachRowOnceAndPagesOnFromTheFirst() throws Exception {
        StandInApp.setMember("10003", true);
        String[] cells = new String[31];
        cells[0] = "企业名称";
        Arrays.fill(cells, 1, cells.length, "北京星河数据科技有限公司"); // 30 rows: a page of 20, then one of 10
        ActivityController<BatchQueryResultActivity> page = uploadAs(workbook(cells), "userid=10003", "u_name=m", "ticket=t2", "user=13800000003");
        Thread.sleep(600); // the tap throttle
        page.get().findViewById(R.id.file_confirm).performClick();
        waitFor(() -> rows(page.get()) == 20);
        loadMore(page.get());
        waitFor(() -> rows(page.get()) == 30);
        page.recreate(); // the device is rotated
        waitFor(() -> rows(page.get()) == 20);
        assertEquals(View.GONE, page.get().findViewById(R.id.confirm_layout).getVisibility());
        loadMore(page.get());
        waitFor(() -> rows(page.get()) == 30);
    }

    private static int rows(BatchQueryResultActivity page) {
        return ((SwipRefreshRecyclerView) page.findViewById(R.id.recycleView)).getInnerRecyclerView().getExtendedAdapter().getInnerItemCount();
    }

    /** Lays the whole list out, its end in sight, which asks for the next page. */
    private static void loadMore(BatchQueryResultActivity page) {
        layout(page.findViewById(R.id.recycleView), 20000);
    }

    /** Signs in with the cookies, uploads the sheet from the batch query page as the app opens it and opens its result page. */
    private static ActivityController<BatchQueryResultActivity> uploadAs(File sheet, String... cookies) throws Exception {
        StandInApp.startWithConsent();
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList(cookies));
        CookieHelper.instance.loadLoginFromCookies();
        ShadowEnvironment.addExternalDir("sdcard");

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppNavigator.openScheme(home, "kuaicha://BatchSearchPage");
        BatchQueryActivity batch = Robolectric.buildActivity(BatchQueryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("批量查询", Screens.title(batch));
        batch.findViewById(R.id.system_select).performClick();
        // all-files access (when not yet granted), then the document chooser
        ShadowActivity shadow = shadowOf(batch);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        if (asked.requestCode == 1001) {
            shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
            asked = shadow.getNextStartedActivityForResult();
        }
        assertEquals(1000, asked.requestCode);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(() -> {
            Intent next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(BatchQueryResultActivity.class.getName())) {
                opened.set(next);
            }
            return opened.get() != null;
        });
        return Robolectric.buildActivity(BatchQueryResultActivity.class, opened.get()).setup();
    }

    /** A list of two companies the stand-in has and one it has not. */
    private static File listOfThree() throws IOException {
        return workbook("企业名称", "北京星河数据科技有限公司", "上海青松贸易有限公司", "不存在的某某公司");
    }

    /** An xlsx workbook whose one column holds the given cells (as Excel keeps them, shared strings). */
    private static File workbook(String... cells) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "batch.xlsx");
        StringBuilder strings = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">");
        for (String cell : cells) {
            strings.append("<si><t>").append(cell).append("</t></si>");
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("xl/sharedStrings.xml"));
            zip.write(strings.append("</sst>").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return file;
    }
}
