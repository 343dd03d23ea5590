package com.evtanix.yuqing.view.fragment.main;

import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.bean.ServicePageData;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.download.UpdateService;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.scan.QrCodeActivity;
import com.evtanix.yuqing.utils.appconfig.AgreementUpdateHelper;
import com.evtanix.yuqing.utils.appconfig.UnReadCounter;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;
import com.evtanix.yuqing.view.activity.EnterpriseDetailActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.attention.MyAttentionActivity;
import com.evtanix.yuqing.view.activity.login.ThsLoginActivity;
import com.evtanix.yuqing.view.activity.login.UPassLoginActivity;
import com.evtanix.yuqing.view.activity.setting.SettingActivity;
import com.evtanix.yuqing.widget.home.HomeSearchLayout;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import com.google.gson.JsonElement;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The home, service and mine tabs of NativeMainActivity and the update and agreement prompts it
 * shows, loading from the stand-in server (stubs/standin/home-data.json and the shared lists).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void startServer() {
        // One server for the class; every tab loads from it, and setGrade edits its users list.
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so initSdks below already sees the local env.
        app.getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE).edit().putInt("configServer", 0).commit();
        // consent given as the splash screen records it, which starts the app's network modules
        app.getSharedPreferences("yq_system_info", Context.MODE_PRIVATE).edit().putInt("privacy_status", 1).commit();
        // Records consent to the current agreements, so the agreement-update prompt stays away
        // unless a test changes this time.
        AgreementUpdateHelper.recordAgreedTime();
        ((MainApplication) app).initSdks();
    }

    @After
    public void signOut() {
        // the session is kept in static fields, which outlive a test
        if (LoginHelper.isLoggedIn()) {
            LoginHelper.logout(false);
        }
    }

    @Test
    public void homeTabShowsTheServersHomeData() throws InterruptedException {
        NativeMainActivity activity = open(NativeMainActivity.TAB_HOME);
        View root = activity.findViewById(R.id.fl_main_content);
        // Waits for three separate server-driven parts of the home page: the hot list, a question
        // entry and a feed row.
        waitFor(() -> {
            String texts = texts(root);
            return texts.contains("上海青松贸易有限公司") && texts.contains("北京星河数据科技有限公司的股东有哪些？")
                    && texts.contains("新增对外投资");
        });
        assertTrue(texts(root), texts(root).contains("附近企业"));
        // each part of the home screen where a user reaches it, as the window lays it out
        for (int id : new int[] {R.id.tv_searches_scroll, R.id.tv_search_people, R.id.rvFunction, R.id.banner,
                R.id.home_hot_view, R.id.tvFlashNewsTabTitle, R.id.recycleView, R.id.tvBottomChat}) {
            Screens.assertReachable(activity.findViewById(id));
        }
        Screens.assertReachable(find(root, "新增对外投资"));
        // The search box rotates keywords; the first one from the home data is expected as
        // current.
        assertEquals("星河数据", ((HomeSearchLayout) activity.findViewById(R.id.tv_searches)).getCurrentKeyword());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        Thread.sleep(600); // the entries' tap throttle
        // The operation slot and side float are shown only after their own data arrives, so they
        // get a separate wait.
        waitFor(() -> activity.findViewById(R.id.clOperation).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.flSideFloat).getVisibility() == View.VISIBLE);
        // a hot-list entry opens the page of the company it names
        click(find(root, "上海青松贸易有限公司"));
        // Robolectric records started activities without running them, so the test builds the
        // detail page from the recorded intent.
        EnterpriseDetailActivity company = Robolectric.buildActivity(EnterpriseDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView rows = company.findViewById(R.id.recycleView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        // A tall layout makes the RecyclerView bind its rows, so child 0 exists to be read.
        layout(rows, 20000);
        assertTrue(texts(rows), texts(rows.getChildAt(0)).contains("上海青松贸易有限公司"));
        // so does a feed row; the operation slot and side float open the app's pages they link
        RecyclerView feed = ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
        assertEquals("c001", opened(activity, find(feed, "新增对外投资")).getStringExtra("orgId"));
        // opened asserts that an intent was started; what it targets is not checked for these two.
        opened(activity, activity.findViewById(R.id.clOperation));
        opened(activity, activity.findViewById(R.id.ivSideFloat));
    }

    @Test
    public void operationSlotAndCheckInCardShowTheServersDarkPicturesInDarkMode() {
        // the user chose the dark theme in the settings (NightModeUtils' saved mode 2)
        RuntimeEnvironment.getApplication().getSharedPreferences("yq_system_info", Context.MODE_PRIVATE).edit()
                .putInt("white_night_mode_sp", 2).commit();
        ImageView operation = open(NativeMainActivity.TAB_HOME).findViewById(R.id.ivOperation);
        // The server's picture counts as loaded once the view holds a BitmapDrawable; the 20 is
        // passed to Screens.waitFor as given.
        waitFor(20, () -> operation.getDrawable() instanceof BitmapDrawable);
        ImageView checkIn = open(NativeMainActivity.TAB_MINE).findViewById(R.id.ivCheckIn);
        waitFor(20, () -> checkIn.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void homeFeedTagsAndTheCompanyPageStayReadableInDarkMode() throws InterruptedException {
        // The default night mode is process-wide, so finally resets it to follow the system for
        // the tests that run after.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        try {
            NativeMainActivity activity = open(NativeMainActivity.TAB_HOME);
            RecyclerView feed = ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
            waitFor(() -> find(feed, "投资") != null);
            TextView tag = find(feed, "投资");
            // The parent of the tag is its chip, so this composites the row and page colours
            // behind the chip and checks they are dark.
            assertTrue("the feed is not dark", Color.luminance(behind((View) tag.getParent())) < 0.5f);
            // the tag's text over its chip, which lies over the row
            assertReadable(tag);
            // the company page the row opens: its top bar's texts over the page
            EnterpriseDetailActivity company = Robolectric.buildActivity(EnterpriseDetailActivity.class,
                    opened(activity, find(feed, "新增对外投资"))).setup().get();
            // The back control is read as a TextView, so its glyph's colour is what gets checked
            // against the bar.
            assertReadable(company.findViewById(R.id.ivbackBlck));
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    private static void assertReadable(TextView text) {
        int background = behind(text);
        // The text colour is composited over the background first, so a translucent text colour is
        // measured as it is drawn. At least 3:1 is required.
        double contrast = ColorUtils.calculateContrast(ColorUtils.compositeColors(text.getCurrentTextColor(), background), background);
        assertTrue(text.getText() + " contrast " + contrast, contrast >= 3);
    }

    /** The colour behind the view's text: its own and its parents' backgrounds laid over each other, down to an opaque one. */
    private static int behind(View view) {
        Drawable background = view.getBackground();
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor()
                : background instanceof GradientDrawable ? ((GradientDrawable) background).getColor().getDefaultColor() : Color.TRANSPARENT;
        // Recurses up the parents until an opaque colour is found, then lays each translucent
        // layer over it. For example, 0x80000000 over white composites to about 0xFF7F7F7F.
        return Color.alpha(color) == 255 ? color : ColorUtils.compositeColors(color, behind((View) view.getParent()));
    }

    @Test
    public void flashNewsPagesAtTheEndAndPullToRefreshStartsAgain() throws InterruptedException {
        NativeMainActivity activity = open(NativeMainActivity.TAB_HOME);
        SwipRefreshRecyclerView list = activity.findViewById(R.id.recycleView);
        // Without the pause, the tab tap could fall inside the throttle window of a tap in setup
        // and be ignored.
        Thread.sleep(600); // the tab's tap throttle
        activity.findViewById(R.id.flashNewsTab).performClick();
        // The first flash-news page holds 20 rows.
        waitFor(() -> rows(list) == 20);
        RecyclerView inner = list.getInnerRecyclerView();
        // Laying out both before and after the scroll makes the list bind row 19, and reaching the
        // end loads the next page, which brings the count to 25.
        layout(inner, 20000);
        inner.scrollToPosition(19);
        layout(inner, 20000);
        waitFor(() -> rows(list) == 25);

        list.autoRefresh();
        // A refresh drops the later pages and reloads the first 20; the wait also requires the
        // refresh indicator to have stopped.
        waitFor(() -> rows(list) == 20 && !list.isRefreshing());
    }

    @Test
    public void serviceTabListsTheGroupsAndPutsATappedOneFirstAsLastUsed() throws InterruptedException {
        NativeMainActivity activity = open(NativeMainActivity.TAB_SERVICE);
        View root = activity.findViewById(R.id.fl_main_content);
        waitFor(() -> {
            // Layout on each poll lets the RecyclerView bind rows for data that arrived since the
            // last round.
            layout(root, 20000);
            return texts(root).contains("风险监控");
        });
        Thread.sleep(600);
        click(find(root, "附近企业"));
        waitFor(() -> {
            layout(root, 20000);
            return texts(root).contains("最近使用");
        });
        String texts = texts(root);
        // After a tap the last-used group must come before the first regular group, so its text
        // appears earlier in the walk.
        assertTrue(texts, texts.indexOf("最近使用") < texts.indexOf("查企业"));
        // The tile tap also opened its page.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // the server's groups are kept for the next start, which shows them before the network answers
        waitFor(() -> activity.getFileStreamPath("default_service.json").length() > 0);
        ServicePageData cached = FilterUtils.loadCachedObject(activity, "default_service.json", ServicePageData.class);
        // Index 1 is the second server group; parsing it back checks the cache holds the full
        // page, not just the file.
        assertEquals("查风险", cached.getGroups().get(1).getGroup_name());
        // each tile names a page the app routes
        opened(activity, find(root, "批量查询"));
        opened(activity, find(root, "风险监控"));
    }

    @Test
    public void mineTabShowsGridsCheckInAndTheVipOfferOnceAndSendsAGuestToSignInBeforeSettings() throws InterruptedException {
        NativeMainActivity activity = open(NativeMainActivity.TAB_MINE);
        View root = activity.findViewById(R.id.fl_main_content);
        waitFor(() -> texts(root).contains("我的关注") && texts(root).contains("意见反馈"));
        waitFor(() -> activity.findViewById(R.id.clCheckIn).getVisibility() == View.VISIBLE);
        for (int id : new int[] {R.id.tv_user_name, R.id.iv_scan, R.id.iv_title, R.id.cl_no_vip_center, R.id.clCheckIn}) {
            Screens.assertReachable(activity.findViewById(id));
        }
        Screens.assertReachable(find(root, "意见反馈"));
        // the VIP offer shows on the first visit only
        MineFragment mine = (MineFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_" + NativeMainActivity.TAB_MINE);
        assertNotNull(mine.getChildFragmentManager().findFragmentByTag("mineVipDialog"));
        // A second activity stands for the next visit; a null offer there means the first visit
        // was recorded outside the activity.
        NativeMainActivity again = open(NativeMainActivity.TAB_MINE);
        MineFragment second = (MineFragment) again.getSupportFragmentManager().findFragmentByTag("main_tab_" + NativeMainActivity.TAB_MINE);
        assertNull(second.getChildFragmentManager().findFragmentByTag("mineVipDialog"));
        Thread.sleep(600);
        click(find(root, "应用设置"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // settings open behind the sign-in check; a guest gets the sign-in page
        assertEquals(UPassLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void signedInMineTabShowsTheUnpaidUserAndItsEntriesOpenTheirScreens() throws InterruptedException {
        // The controller is kept so the test can pause and resume the same activity later.
        ActivityController<NativeMainActivity> mine = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class).putExtra("position", NativeMainActivity.TAB_MINE)).setup();
        NativeMainActivity activity = mine.get();
        // Signs in after the tab is up, so the tab must refresh itself when the session changes.
        signIn(activity);
        View root = activity.findViewById(R.id.fl_main_content);
        waitFor(() -> texts(root).contains("测试用户") && texts(root).contains("立即开通")
                && activity.findViewById(R.id.clCheckIn).getVisibility() == View.VISIBLE);
        assertEquals("https://www.example.com/avatar/10001.png", UserSession.userInfo.getAvatarUrl());
        // the stand-in purchase service leaves the user unpaid: common grade and the offer to become a member
        assertEquals("COMMON", UserSession.getMemberGrade());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_no_vip_center).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_become_vip).getVisibility());
        // the member info answers the signed-in user's own membership
        StandInApp.setMember("10001", true);
        // A fresh activity makes the mine tab request member info again, now answered as paid.
        NativeMainActivity paid = open(NativeMainActivity.TAB_MINE);
        waitFor(() -> "VIP".equals(UserSession.getMemberGrade()));
        // a year's membership ends a year ahead (expire_time in seconds)
        TextView expiry = paid.findViewById(R.id.tv_vip_expire_time);
        // LocalDate prints ISO yyyy-MM-dd, so the expected text is today plus 365 days followed by
        // the expiry suffix.
        waitFor(() -> (LocalDate.now().plusDays(365) + " 到期").contentEquals(expiry.getText()));
        // Put back before the taps below so later tests see an unpaid user again.
        StandInApp.setMember("10001", false);

        assertEquals("https://www.example.com/checkin", opened(activity, activity.findViewById(R.id.clCheckIn)).getStringExtra("webUrl"));
        assertEquals(SettingActivity.class.getName(), opened(activity, activity.findViewById(R.id.iv_title)).getComponent().getClassName());
        assertEquals(MyAttentionActivity.class.getName(), opened(activity, find(root, "我的关注")).getComponent().getClassName());
        TextView feedback = find(root, "意见反馈");
        assertEquals("https://www.example.com/feedback", opened(activity, feedback).getStringExtra("webUrl"));
        // the tap asks for the entry's unread count (2 at the stand-in); back on the tab, its dot shows
        waitFor(() -> UnReadCounter.shouldShowHot(3));
        // Pausing and resuming makes the tab refresh on resume, which is when the entry's dot is
        // updated.
        mine.pause().resume();
        View dot = ((View) feedback.getParent()).findViewById(R.id.iv_hot);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        Screens.assertReachable(dot);
        // Camera permission is granted before the scan tap, whose opened intent must target
        // QrCodeActivity.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(QrCodeActivity.class.getName(), opened(activity, activity.findViewById(R.id.iv_scan)).getComponent().getClassName());
    }

    @Test
    public void aGuestWhoSignsInAsAVipOrSvipMemberSeesTheMemberCardOfTheGrade() throws InterruptedException {
        NativeMainActivity activity = open(NativeMainActivity.TAB_MINE);
        View card = activity.findViewById(R.id.vip_center);
        TextView desc = activity.findViewById(R.id.vip_desc);
        StandInApp.setMember("10001", true);
        try {
            for (String grade : new String[] {"VIP", "SVIP"}) {
                // The grade is set before signIn, so the sign-in loads the member info with that
                // grade.
                setGrade("10001", grade);
                signIn(activity);
                waitFor(() -> card.isShown());
                // Lays out the whole window so assertReachable works with real positions.
                layout(activity.getWindow().getDecorView(), 2000);
                Screens.assertReachable(card);
                assertEquals(activity.getString("VIP".equals(grade) ? R.string.vipDesc : R.string.svipDesc), desc.getText().toString());
                // getCreatedFromResId tells which drawable resource the card's background came
                // from.
                assertEquals("VIP".equals(grade) ? R.drawable.mine_vip_card_bg : R.drawable.mine_svip_card_bg,
                        shadowOf(card.getBackground()).getCreatedFromResId());
                assertFalse(activity.findViewById(R.id.cl_no_vip_center).isShown());
                // signed out, the offer takes the card's place
                LoginHelper.logout(false);
                waitFor(() -> activity.findViewById(R.id.cl_no_vip_center).isShown());
                assertFalse(card.isShown());
            }
        } finally {
            StandInApp.setMember("10001", false);
        }
    }

    /** Sets the stand-in user's member grade (after StandInApp.setMember has made it paid). */
    private static void setGrade(String userId, String grade) {
        // startLocal is called again here to get the server whose users list is edited. Every user
        // whose userid matches has its member object's grade replaced.
        for (JsonElement user : StandInServer.startLocal().list("users")) {
            if (userId.equals(user.getAsJsonObject().get("userid").getAsString())) {
                user.getAsJsonObject().getAsJsonObject("member").addProperty("grade", grade);
            }
        }
    }

    @Test
    public void updateCheckOffersTheNewVersionAndDownloadsIt() {
        NativeMainActivity activity = open(NativeMainActivity.TAB_HOME);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Called directly instead of waiting for the app's own check.
        UpdateChecker.fetchUpdateCheck(null);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
        View content = dialog.getDialog().getWindow().getDecorView();
        assertTrue(texts(content), texts(content).contains("4.1.0"));
        content.findViewById(R.id.btn_update_now).performClick();
        Intent service = startedService(UpdateService.class);
        // The service intent carries the package URL from the update answer.
        assertTrue(service.getStringExtra("apkUrl"), service.getStringExtra("apkUrl").endsWith("/download/kuaicha-4.1.0.apk"));
        // the service fetches the package from the server, tells its progress in a notification and offers the install
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            // The install step is an activity intent with the APK MIME type, started once the
            // download is complete.
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        // The service's notification id 1 must end with the download-finished title.
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(app.getString(R.string.app_upgrade_download_sucess), done.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void agreementUpdateIsAskedOnlyWhenTheAgreementsChangedAfterConsent() {
        NativeMainActivity agreed = open(NativeMainActivity.TAB_HOME);
        // Idles for 1.5 s of wall time, so an unwanted prompt would have had time to show.
        idle(1500);
        assertNull(agreed.getSupportFragmentManager().findFragmentByTag("AgreementUpdateDialog"));

        RuntimeEnvironment.getApplication().getSharedPreferences("yq_system_info", Context.MODE_PRIVATE).edit()
                .putLong("privacy_policy_agreed_time", 1700000000L).commit();
        NativeMainActivity before = open(NativeMainActivity.TAB_HOME);
        waitFor(() -> before.getSupportFragmentManager().findFragmentByTag("AgreementUpdateDialog") != null);
    }

    /** Signs in through the app's own login, opened from the mine tab's name row, with the broker app's jwt. */
    private static void signIn(NativeMainActivity main) throws InterruptedException {
        StandInApp.addLoginBroker();
        ThsLoginActivity login = Robolectric.buildActivity(ThsLoginActivity.class,
                opened(main, main.findViewById(R.id.tv_user_name))).setup().get();
        StandInApp.logInAs10001(login);
    }

    /** The screen a tap on view starts, after the shared tap throttle. */
    private static Intent opened(NativeMainActivity activity, View view) throws InterruptedException {
        // Each call waits out the tap throttle, so consecutive opened calls on one screen are not
        // swallowed.
        Thread.sleep(600);
        click(view);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The last service of that class the app started, waiting for it while the looper runs. */
    private static Intent startedService(Class<?> type) {
        // A one-element array lets the lambda keep its match between polls.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Drains every started service on each poll and keeps the last one of the wanted
            // class, so earlier unrelated starts do not hide it.
            while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static NativeMainActivity open(int tab) {
        // Each call builds a new activity; the position extra picks the tab it opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class).putExtra("position", tab);
        return Robolectric.buildActivity(NativeMainActivity.class, intent).setup().get();
    }

    private static int rows(SwipRefreshRecyclerView list) {
        // Counts the extended adapter's inner items; the flash-news checks of 20 and 25 are made
        // against this count.
        return list.getInnerRecyclerView().getExtendedAdapter().getInnerItemCount();
    }

    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Wall-clock loop: each round runs the main looper's due work and then sleeps 20 ms.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure, so idle and its callers need no throws
            // clause.
            throw new AssertionError(e);
        }
    }

    /** The first shown text view whose text is text. */
    private static TextView find(View view, String text) {
        // The predicate passed to Screens excludes views that are not VISIBLE from the search.
        return Screens.find(view, text, v -> v.getVisibility() != View.VISIBLE);
    }

    /** Taps the view, or the nearest parent that takes taps, as a finger on its row would. */
    private static void click(View view) {
        // A missing view fails here with a clear assertion rather than a NullPointerException
        // inside tap.
        assertNotNull(view);
        Screens.tap(view);
        // Runs what the tap posted, so a started activity is recorded before the caller reads it.
        ShadowLooper.idleMainLooper();
    }

    private static String texts(View view) {
        // Same filter as find, so asserted texts come only from views that are VISIBLE.
        return Screens.texts(view, v -> v.getVisibility() != View.VISIBLE);
    }
}
