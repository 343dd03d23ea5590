/*
 * Opens EnterpriseDetailActivity for different orgId values on the local server and checks what
 * the detail list shows and what its taps do. Most tests build the activity through open and poll
 * the adapter until enough rows are in. They lay the RecyclerView out very tall, so every row is
 * bound, and then read the row texts or look views up by text through the Screens helpers. Taps
 * are preceded by a 600 ms real sleep, because the app's click throttle counts wall-clock time.
 */
package com.evtanix.yuqing.view.activity;

import static com.evtanix.yuqing.Screens.find;
import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.tap;
import static com.evtanix.yuqing.Screens.texts;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.RelatedAllInfo;
import com.evtanix.yuqing.bean.ShareHolderAllInfo;
import com.evtanix.yuqing.bean.search.GroupInfo;
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter;
import com.evtanix.yuqing.view.activity.enterprise.EnterLongPicActivity;
import com.evtanix.yuqing.view.adapter.EnterpriseRelatedViewHolder;
import com.evtanix.yuqing.view.fragment.enterprisedetail.EnterDynamicFragment;
import com.evtanix.yuqing.view.fragment.enterprisedetail.EnterpriseDetailFragment;
import com.evtanix.yuqing.view.dialog.enterprise.SelectGroupDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * The enterprise detail page as the app opens it (EnterpriseDetailActivity with "orgId"), loading
 * from the stand-in server: the rows of a known company (its shareholders labelled from the data), and
 * the retry scene for an unknown one.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        StandInApp.startWithConsent();
    }

    @Test
    public void detailPageListsTheCompanysModulesAndGrid() {
        EnterpriseDetailActivity activity = open("c001");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // basic info, the nine extra modules and two grid groups, each with its divider
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 24);
        // RecyclerView creates only the rows that fit, so a 20000 px layout binds the whole page
        // at once and texts covers every row.
        layout(list, 20000);
        String texts = texts(list);
        assertTrue(texts, texts.contains("北京星河数据科技有限公司"));
        // the shareholder row: the data's person, labelled with the role the data gives
        View holder = ((RecyclerView) list.findViewById(R.id.shareHolderRecycle)).getChildAt(0);
        assertEquals("张明", ((TextView) holder.findViewById(R.id.tvName)).getText().toString());
        assertEquals("大股东", ((TextView) holder.findViewById(R.id.tvLabel)).getText().toString());
        assertTrue(holder.findViewById(R.id.tvLabel).isShown());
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
        layout(list, 20000);
        String texts = texts(list);
        assertTrue(texts, texts.contains("远航智造 600001"));
        assertTrue(texts, texts.contains("财务分析"));
        // the quote's rise and the stock row's fall, each with one sign and one %
        assertTrue(texts, texts.contains("|+0.25(+2.07%)|") && texts.contains("|-0.10(-0.80%)|"));
        // a company without invoice data offers no invoice header
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvLabelInvoice).getVisibility());
    }

    @Test
    public void gridTilesCountEachCompanysOwnData() {
        // c001: one shareholder, three court cases; c003: one shareholder, one penalty; c007: none of them
        assertEquals("1|3||", gridCounts("c001"));
        assertEquals("1||1|", gridCounts("c003"));
        assertEquals("|||", gridCounts("c007"));
    }

    @Test
    public void gridTileBelowItsGroupsTitleOpensItsPage() {
        RecyclerView list = open("c001").findViewById(R.id.recycleView);
        // Marks every TextView other than the tile label tvGongGe as not a tile, so the lookups
        // reach the grid tile and not another text with the same words.
        Predicate<View> notTile = v -> v instanceof TextView && v.getId() != R.id.tvGongGe;
        // Laid out again on every poll, so rows bound since the last round become views that find
        // can reach.
        waitFor(() -> {
            layout(list, 20000);
            return find(list, "工商信息", notTile) != null;
        });
        TextView tile = find(list, "工商信息", notTile);
        // the group's title 基本信息 stands above its grid
        View grid = (View) tile.getParent().getParent();
        TextView title = ((View) grid.getParent()).findViewById(R.id.tvHeaderTitle);
        assertEquals("基本信息", title.getText().toString());
        // The header's bottom lies at or above the grid's top, so the title stands above the grid
        // and not beside or over it.
        assertTrue(title.getBottom() <= grid.getTop());
        tap(tile);
        Intent page = shadowOf((Activity) tile.getContext()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The expected address is the yuqing.server system property followed by the tile's path.
        assertEquals(System.getProperty("yuqing.server") + "/companyDetail/business", page.getStringExtra("webUrl"));
        // a counted risk tile (c001's three court cases) opens the risk page
        tap(find(list, "司法案件", notTile));
        page = shadowOf((Activity) tile.getContext()).getNextStartedActivity();
        assertEquals(System.getProperty("yuqing.server") + "/risks/enterpriseRisk", page.getStringExtra("webUrl"));
    }

    /** The counts the company page's 股东信息, 司法案件 and 行政处罚 tiles show, each followed by '|' (nothing where none shows). */
    private static String gridCounts(String orgId) {
        RecyclerView list = open(orgId).findViewById(R.id.recycleView);
        Predicate<View> notTile = v -> v instanceof TextView && v.getId() != R.id.tvGongGe;
        // The penalty tile is the last of the three read below, so the wait ends only when all
        // three can be looked up.
        waitFor(() -> {
            layout(list, 20000);
            return find(list, "行政处罚", notTile) != null;
        });
        StringBuilder counts = new StringBuilder();
        for (String tile : new String[]{"股东信息", "司法案件", "行政处罚"}) {
            // The count view shares a parent with the tile label, which is why it is found through
            // getParent.
            TextView count = ((View) find(list, tile, notTile).getParent()).findViewById(R.id.tvCount);
            // A count that is not visible appends nothing, so only its separator marks that tile.
            counts.append(count.getVisibility() == View.VISIBLE ? count.getText() : "").append('|');
        }
        return counts.toString();
    }

    @Test
    public void rowsAnsweredWithMoreEntriesThanListedShowOnlyTheMoreFooter() {
        EnterpriseDetailActivity activity = open("c001");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 24);
        layout(list, 20000);
        // The detail fragment's presenter items are reached directly, so the totals can be changed
        // in place before refreshAdapters.
        EnterpriseDetailFragment page = (EnterpriseDetailFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnterpriseDetailFragment).findFirst().get();
        ShareHolderAllInfo shareholders = (ShareHolderAllInfo) page.getPresenter().allItems.stream()
                .filter(item -> item.object instanceof ShareHolderAllInfo).findFirst().get().object;
        RecyclerView holders = list.findViewById(R.id.shareHolderRecycle);
        RecyclerView related = null;
        // Scans the bound rows for the related-companies holder. If several match, the last one is
        // kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof EnterpriseRelatedViewHolder) {
                related = list.getChildAt(i).findViewById(R.id.relatedRecycles);
            }
        }
        RelatedAllInfo companies = (RelatedAllInfo) page.getPresenter().allItems.stream()
                .filter(item -> item.object instanceof RelatedAllInfo).findFirst().get().object;
        // each row's one entry and one footer, then a reload's answer counts more entries but lists the one
        assertEquals(2, holders.getAdapter().getItemCount());
        assertEquals(2, related.getAdapter().getItemCount());
        // Totals larger than the one listed entry: the adapters must still hold that entry plus
        // the footer and must not grow toward the total.
        shareholders.total = 8;
        companies.total = 12;
        page.refreshAdapters();
        layout(list, 20000);
        assertEquals(2, holders.getAdapter().getItemCount());
        assertEquals(2, related.getAdapter().getItemCount());
        // Totals equal to the one entry: the count stays 2, so the footer is there whether or not
        // more entries exist.
        shareholders.total = 1;
        companies.total = 1;
        page.refreshAdapters();
        layout(list, 20000);
        assertEquals(2, holders.getAdapter().getItemCount());
        assertEquals(2, related.getAdapter().getItemCount());
    }

    @Test
    public void pageWhoseViewIsMadeAgainStillSwapsToTheEasyGrid() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c001");
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recycleView)).getAdapter().getItemCount() >= 24);
        // the page's view is taken down and made again while the page itself stays, as on its way back from the back stack
        FragmentManager fragments = activity.getSupportFragmentManager();
        EnterpriseDetailFragment page = (EnterpriseDetailFragment) fragments.getFragments().stream()
                .filter(f -> f instanceof EnterpriseDetailFragment).findFirst().get();
        // Detaching and attaching again destroys and recreates the fragment's view, while the
        // fragment instance and its presenter stay.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        // The list is read again from the new view, because the earlier reference belongs to the
        // view that was taken down.
        RecyclerView list = page.getView().findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter().getItemCount() >= 24);
        Predicate<View> notTile = v -> v instanceof TextView && v.getId() != R.id.tvGongGe;
        layout(list, 20000);
        // The full grid still holds this tile before the swap, so its absence afterwards comes
        // from the easy grid.
        assertNotNull(find(list, "主要人员", notTile));
        Thread.sleep(600); // the share tap throttle
        activity.findViewById(R.id.ivshareBlack).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment share = (DialogFragment) fragments.findFragmentByTag("EnterShareDialog");
        // Choosing easy mode in the share dialog swaps the grid, and the recreated view has to
        // receive the swap.
        share.getDialog().findViewById(R.id.easy_mode).performClick();
        ShadowLooper.idleMainLooper();
        layout(list, 20000);
        // the easy grid leaves out the tile that opens nothing
        assertNull(find(list, "主要人员", notTile));
    }

    @Test
    public void monitorButtonAddsTheCompanyToTheChosenGroup() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c002");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        layout(list, 20000);
        TextView monitor = list.getChildAt(0).findViewById(R.id.monitor_button);
        assertEquals(activity.getString(R.string.monitor_true), monitor.getText().toString());
        Thread.sleep(600); // the button's tap throttle
        monitor.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SelectGroupDialog") != null);
        SelectGroupDialog dialog = (SelectGroupDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectGroupDialog");
        RecyclerView groups = dialog.getDialog().findViewById(R.id.recycleView);
        layout(groups, 20000);
        // Across all group rows, the default group must show a number out of 20. (?s) lets .*
        // cross line breaks.
        assertTrue(texts(groups), texts(groups).matches("(?s).*默认分组.*\\d+/20.*"));
        Thread.sleep(600); // the row's tap throttle
        // Tapping the row's numbers view selects that group before confirm is tapped.
        groups.getChildAt(0).findViewById(R.id.numbers).performClick();
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        // the page reloads its basic info once the server has added the company
        waitFor(() -> {
            layout(list, 20000);
            TextView button = list.getChildAt(0).findViewById(R.id.monitor_button);
            return activity.getString(R.string.monitor_false).contentEquals(button.getText());
        });
    }

    @Test
    public void guideStripJumpsToTheChosenSection() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c001");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 24);
        RecyclerView guide = activity.findViewById(R.id.enter_guide_recycle);
        // The strip is measured and laid out 4000 px wide by hand, so all its entries exist as
        // children.
        guide.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        guide.layout(0, 0, 4000, 100);
        View riskEntry = null;
        for (int i = 0; i < guide.getChildCount(); i++) {
            // Keeps the last strip entry whose text contains the risk title.
            if (texts(guide.getChildAt(i)).contains("经营风险")) {
                riskEntry = guide.getChildAt(i);
            }
        }
        assertNotNull(texts(guide), riskEntry);
        // Before the tap, the risk section lies outside the 800 px window that sectionOnScreen
        // lays out.
        assertFalse(sectionOnScreen(list, "经营风险"));
        Thread.sleep(600); // the tap throttle
        riskEntry.performClick();
        // The tap scrolls the list, so the section's row falls within that window on the next
        // layout.
        assertTrue(sectionOnScreen(list, "经营风险"));
    }

    @Test
    public void basicCardOpensTheIntroductionsAndTheInvoiceHeader() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c001");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        layout(list, 20000);
        TextView intro = list.getChildAt(0).findViewById(R.id.tvIntroduction);
        // A long introduction is cut short and ends with the details suffix that opens the popup.
        assertTrue(intro.getText().toString(), intro.getText().toString().endsWith("...详情"));
        Thread.sleep(600); // the tap throttle
        intro.performClick();
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        String introductions = texts(popup.getContentView());
        assertTrue(introductions, introductions.contains("企业简介") && introductions.contains("经营范围"));
        popup.dismiss();

        Thread.sleep(600);
        // The invoice dialog comes from the detail fragment's child manager, not the activity's,
        // so that is where the tag is looked up.
        list.getChildAt(0).findViewById(R.id.tvLabelInvoice).performClick();
        FragmentManager detail = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnterpriseDetailFragment).findFirst().get().getChildFragmentManager();
        waitFor(() -> detail.findFragmentByTag("InvoiceDialog") != null);
        ShadowLooper.idleMainLooper();
        DialogFragment invoice = (DialogFragment) detail.findFragmentByTag("InvoiceDialog");
        String header = ((TextView) invoice.getDialog().findViewById(R.id.tvContent)).getText().toString();
        // The header must carry both the company name and its credit code.
        assertTrue(header, header.contains("北京星河数据科技有限公司") && header.contains("91110108MA01000001"));
    }

    @Test
    public void invoiceAnsweredAfterThePageClosedOpensNothing() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class).putExtra("orgId", "c001");
        ActivityController<EnterpriseDetailActivity> page = Robolectric.buildActivity(EnterpriseDetailActivity.class, intent).setup();
        RecyclerView list = page.get().findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        layout(list, 20000);
        Thread.sleep(600); // the tap throttle
        list.getChildAt(0).findViewById(R.id.tvLabelInvoice).performClick();
        // the user leaves before the auth check and the invoice have answered
        page.pause().stop().destroy();
        waitFor(() -> ShadowToast.getLatestToast() != null
                && "请求发票信息失败".contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_text)).getText()));
    }

    @Test
    public void moveGroupTakesTheMonitoredCompanyIntoTheChosenGroup() throws InterruptedException {
        // the member has made a second group beforehand
        String groupName = "重点" + System.nanoTime() % 100000;
        AtomicReference<Object> made = new AtomicReference<>();
        RequestApi.getInstance().addMonitorGroup(groupName, new SingleDataCallback<Object>() {
            @Override
            protected void onDataParsed(JSONObject json, Object data) {
                made.set(data);
            }
        });
        waitFor(() -> made.get() != null);
        EnterpriseDetailActivity activity = open("c005");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        Thread.sleep(600); // the button's tap throttle
        monitorButton(list).performClick();
        // Monitoring first puts c005 in the default group, and the button then reads as already
        // monitored.
        chooseGroup(activity, list, "默认分组");
        waitFor(() -> activity.getString(R.string.monitor_false).contentEquals(monitorButton(list).getText()));
        Thread.sleep(600);
        // For a monitored company the button opens a popup menu, and its move-group entry brings
        // the group dialog back.
        monitorButton(list).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.move_group).performClick();
        chooseGroup(activity, list, groupName);
        // the company now counts in the chosen group alone
        AtomicReference<GroupInfo> groups = new AtomicReference<>();
        // Asks for the groups again on each poll, because one answer could predate the move. The
        // wait ends when the new group holds exactly one company.
        waitFor(() -> {
            RequestApi.getInstance().requestStockGroupMembers(new SingleDataCallback<GroupInfo>() {
                @Override
                protected void onDataParsed(JSONObject json, GroupInfo data) {
                    groups.set(data);
                }
            });
            ShadowLooper.idleMainLooper();
            GroupInfo info = groups.get();
            return info != null && info.getGroup_list().stream().anyMatch(g -> groupName.equals(g.getGroup_name()) && g.getCurrent_num() == 1);
        });
        // the groups are each user's own: a signed-in user's list holds none of them
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
        // its own holder: answers to the polls above may still arrive
        AtomicReference<GroupInfo> signedIn = new AtomicReference<>();
        RequestApi.getInstance().requestStockGroupMembers(new SingleDataCallback<GroupInfo>() {
            @Override
            protected void onDataParsed(JSONObject json, GroupInfo data) {
                signedIn.set(data);
            }
        });
        waitFor(() -> signedIn.get() != null);
        // Logs out before asserting, so a failure does not leave 10001 signed in for later tests.
        LoginHelper.logout(false);
        assertTrue(signedIn.get().getGroup_list().stream().noneMatch(g -> groupName.equals(g.getGroup_name())));
    }

    /** Lays the list out in a phone-sized window and tells whether a row shows the title. */
    private static boolean sectionOnScreen(RecyclerView list, String title) {
        // After this layout only the rows inside an 800 px window exist, so a match means the
        // section's row is on screen.
        layout(list, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The trailing '|' requires a view text that ends in the title, not one that merely
            // starts with it.
            if (texts(list.getChildAt(i)).contains(title + "|")) {
                return true;
            }
        }
        return false;
    }

    /** Waits for the group dialog, taps the row of the named group and confirms. */
    private static void chooseGroup(EnterpriseDetailActivity activity, RecyclerView list, String groupName) throws InterruptedException {
        waitFor(() -> {
            SelectGroupDialog d = (SelectGroupDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectGroupDialog");
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        SelectGroupDialog dialog = (SelectGroupDialog) activity.getSupportFragmentManager().findFragmentByTag("SelectGroupDialog");
        RecyclerView groups = dialog.getDialog().findViewById(R.id.recycleView);
        layout(groups, 20000);
        Thread.sleep(600); // the row's tap throttle
        // Taps every row whose text holds the name. With the unique name made above, that is one
        // row.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (texts(groups.getChildAt(i)).contains(groupName)) {
                groups.getChildAt(i).findViewById(R.id.numbers).performClick();
            }
        }
        dialog.getDialog().findViewById(R.id.confirm).performClick();
    }

    private static TextView monitorButton(RecyclerView list) {
        // Lays the list out on every call, so the first row reflects the latest bind of the basic
        // card.
        layout(list, 20000);
        return list.getChildAt(0).findViewById(R.id.monitor_button);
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
        // The link is built on the server base and ends with the company's org_id.
        assertTrue(url, url.startsWith(System.getProperty("yuqing.server")) && url.endsWith("/share/enterprise?org_id=c004"));
    }

    @Test
    public void longPictureOfTheDetailListOpensItsPreviewWithTheShareRow() throws InterruptedException {
        EnterpriseDetailActivity activity = open("c001");
        RecyclerView list = activity.findViewById(R.id.recycleView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 24);
        Thread.sleep(600); // the share tap throttle
        activity.findViewById(R.id.ivshareBlack).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment share = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EnterShareDialog");
        RecyclerView functions = share.getDialog().findViewById(R.id.fun_recycle);
        layout(functions, 20000);
        assertEquals("长图分享", ((TextView) functions.getChildAt(0).findViewById(R.id.tvShareItem)).getText().toString());
        Thread.sleep(600); // the row's tap throttle
        functions.getChildAt(0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterLongPicActivity.class.getName(), preview.getComponent().getClassName());
        // The intent passes a path to the rendered long picture, which must be a file that is not
        // empty.
        assertTrue(new File(preview.getStringExtra("share_icon")).length() > 0);

        EnterLongPicActivity page = Robolectric.buildActivity(EnterLongPicActivity.class, preview).setup().get();
        assertNotNull(((ImageView) page.findViewById(R.id.long_pic)).getDrawable());
        RecyclerView shareRow = page.findViewById(R.id.share_recycleview);
        layout(shareRow, 20000);
        // The share row holds four targets, and the fourth saves the picture.
        assertEquals(4, shareRow.getChildCount());
        Thread.sleep(600);
        shareRow.getChildAt(3).performClick(); // 保存长图
        ShadowLooper.idleMainLooper();
        TextView saved = ShadowToast.getLatestToast().getView().findViewById(R.id.message_text);
        assertEquals("保存图片成功", saved.getText().toString());
    }

    @Test
    public void backPressOffersThePrivateGroupOnceThenTheAppraiseAfterFiveVisits() throws InterruptedException {
        BackDialogRouter.init(); // as the app's start does (ConfigManager.initConfig)
        EnterpriseDetailActivity activity = null;
        // Opens c006 five times to count five visits. Only the last activity is pressed back.
        for (int visit = 0; visit < 5; visit++) {
            activity = open("c006");
            RecyclerView list = activity.findViewById(R.id.recycleView);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        }
        Thread.sleep(600); // the back throttle
        // The first back press shows the private-group dialog instead of finishing.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        DialogFragment privateGroup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PopImageDialog");
        assertTrue(privateGroup != null && privateGroup.getDialog().isShowing());
        // its picture is the one the server serves
        ImageView picture = privateGroup.getDialog().findViewById(R.id.ivView);
        waitFor(20, () -> picture.getDrawable() instanceof BitmapDrawable);
        assertFalse(activity.isFinishing());
        privateGroup.dismiss();
        Thread.sleep(600);
        // The second back press, after the first dialog was dismissed, shows the appraise dialog,
        // and the activity still does not finish.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("appraiseDialog"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void monitoringTabShowsTheCompanysPublicOpinionPage() {
        EnterpriseDetailActivity activity = open("c001");
        layout(activity.getWindow().getDecorView(), 20000);
        // The predicate that is always false sets no view aside, so the first view in the tab
        // layout showing this text is tapped.
        find(activity.findViewById(R.id.enter_detail_tablayout), "动态", v -> false).performClick();
        ShadowLooper.idleMainLooper();
        EnterDynamicFragment monitoring = (EnterDynamicFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnterDynamicFragment).findFirst().get();
        ViewGroup container = monitoring.getView().findViewById(R.id.llWebContainer);
        // The tab's web view is the container's first child. Its last loaded URL must be the
        // public-opinion page for id c001.
        String url = shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(System.getProperty("yuqing.server") + "/yuqingwebapp/yuqingapp/#/companyDetail/monitor/publicOpinion")
                && url.contains("id=c001"));
    }

    @Test
    public void unknownCompanyShowsTheRetryScene() {
        EnterpriseDetailActivity activity = open("no-such-org");
        // An unknown orgId brings up the scene container, and the bottom bar is hidden.
        waitFor(() -> activity.findViewById(R.id.flSceneContainer).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBar).getVisibility());
    }

    /**
     * setup runs create, start and resume with the orgId extra, so each call gives a fresh,
     * resumed page.
     */
    private static EnterpriseDetailActivity open(String orgId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class).putExtra("orgId", orgId);
        return Robolectric.buildActivity(EnterpriseDetailActivity.class, intent).setup().get();
    }
}
