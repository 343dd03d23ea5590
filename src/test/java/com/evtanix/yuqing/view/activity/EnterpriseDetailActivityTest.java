package com.evtanix.yuqing.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.dialog.enterprise.SelectGroupDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * The enterprise detail page as the app opens it (EnterpriseDetailActivity with "orgId"), loading
 * from the stand-in server: the rows of a known company, and the retry scene for an unknown one.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).edit().putInt("configServer", 0).commit();
        // consent given as the splash screen records it, which starts the app's network modules
        app.getSharedPreferences("yq_system_info", Context.MODE_PRIVATE).edit().putInt("privacy_status", 1).commit();
        ((MainApplication) app).initSdks();
    }

    @Test
    public void detailPageListsTheCompanysModulesAndGrid() {
        EnterpriseDetailActivity activity = open("c001");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // basic info, the nine extra modules and two grid groups, each with its divider
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 24);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        String texts = texts(list);
        assertTrue(texts, texts.contains("北京星河数据科技有限公司"));
        assertTrue(texts, texts.contains("张明"));
        assertTrue(texts, texts.contains("司法风险"));
        assertTrue(texts, texts.contains("获得一项发明专利授权"));
        assertTrue(texts, texts.contains("经营风险"));
    }

    @Test
    public void listedCompanyShowsItsStockAndFinanceRows() {
        EnterpriseDetailActivity activity = open("c003");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // basic info, shareholders, two stock rows and the finance header and row, with dividers
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 12);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        String texts = texts(list);
        assertTrue(texts, texts.contains("远航智造 600001"));
        assertTrue(texts, texts.contains("财务分析"));
    }

    @Test
    public void monitorButtonAddsTheCompanyToTheChosenGroup() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c002");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        layout(list);
        TextView monitor = list.getChildAt(0).findViewById(R.id.monitor_button);
        assertEquals(activity.getString(R.string.monitor_true), monitor.getText().toString());
        Thread.sleep(600); // the button's tap throttle
        monitor.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectGroupDialog") != null);
        SelectGroupDialog dialog = (SelectGroupDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectGroupDialog");
        RecyclerView groups = dialog.getDialog().findViewById(R.id.recycleView);
        layout(groups);
        assertTrue(texts(groups), texts(groups).contains("默认分组"));
        Thread.sleep(600); // the row's tap throttle
        groups.getChildAt(0).findViewById(R.id.numbers).performClick();
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        // the page reloads its basic info once the server has added the company
        waitFor(() -> {
            layout(list);
            TextView button = list.getChildAt(0).findViewById(R.id.monitor_button);
            return activity.getString(R.string.monitor_false).contentEquals(button.getText());
        });
    }

    @Test
    public void shareButtonOpensTheShareDialogWithTheCompanysLink() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c004");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        Thread.sleep(600); // the share tap throttle
        activity.findViewById(R.id.ivshareBlack).performClick();
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("EnterShareDialog");
        String url = dialog.getArguments().getString("url");
        assertTrue(url, url.startsWith(System.getProperty("yuqing.server")) && url.endsWith("/share/enterprise?org_id=c004"));
    }

    @Test
    public void unknownCompanyShowsTheRetryScene() {
        EnterpriseDetailActivity activity = open("no-such-org");
        waitFor(() -> activity.findViewById(R.id.flSceneContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBar).getVisibility());
    }

    private static EnterpriseDetailActivity open(String orgId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class).putExtra("orgId", orgId);
        return Robolectric.buildActivity(EnterpriseDetailActivity.class, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, while the HTTP answers come in on other threads. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 20000);
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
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
