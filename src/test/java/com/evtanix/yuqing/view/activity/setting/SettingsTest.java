/*
 * Drives the settings screens under Robolectric against a local StandInServer that is started once
 * for the whole class and kept in a static field. Before each test, signIn stores the sign-in
 * cookies for user 10002 and loads the session from them, so every screen opens signed in. The
 * tests open screens, tap through them, then check what the app shows and what the server
 * recorded. The helpers titled and closedByBack check title bars, drawn and assertShows render a
 * window and measure colour contrast, and touch sends a raw press. The helpers answer, recommended
 * and user read the server's state back over plain HTTP GETs.
 */
package com.evtanix.yuqing.view.activity.setting;

import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;


import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.DialogFragment;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.appconfig.UpdateChecker;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.view.activity.login.LoginFlowTest;
import com.evtanix.yuqing.view.activity.login.PcLoginActivity;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AccountEndpoints;
import standin.StandInServer;
import teach.lib.ImageCropActivity;

/**
 * The settings screens as the mine tab opens them, signed in as the stand-in's user 10002 through
 * the app's own cookie login: theme choice, log out, the nickname with its checks, the PC login
 * confirmed after a QR scan, notification switches with e-mail binding and the recommendation switch
 * (each user's own), the avatar (pick, crop, upload), about, clear cache and the privacy page.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test and helper; answer, user and the switch checks all read back through
     * this one server, so it must be started before any test runs.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // JUnit runs this once, before any @Before method, so the server is already up when signIn
        // reloads the config.
        server = StandInServer.startLocal();
    }

    @Before
    public void signIn() {
        // Each test starts from a fresh app with consent given; the cookie login below depends on
        // that app existing.
        Context app = StandInApp.startWithConsent();
        ConfigManager.reloadConfig(); // the env the splash screen applies (0), whose user-info host has its own path
        // the passport's answer to a sign-in, as the app's cookie jar stores it
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10002", "u_name=vip", "ticket=t1", "user=13800000002"));
        // Must come after the sync: it builds the session from the cookies just stored, so
        // u_name=vip becomes the nickname that the nickname test later reads back.
        CookieHelper.instance.loadLoginFromCookies();
        // Guards the rest of each test, so that a failed cookie login shows up here and not as a
        // confusing failure on some later screen.
        assertTrue(LoginHelper.isLoggedIn());
    }

    @Test
    public void pagesOpenedFromTheMineTabShowTheirTitleWithBackAndHomeAndNoActionBar() throws InterruptedException {
        // The position extra makes the main screen open on the mine tab, where the 应用设置 entry
        // lives.
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class).putExtra("position", NativeMainActivity.TAB_MINE)).setup().get();
        View mine = main.findViewById(R.id.fl_main_content);
        waitFor(() -> Screens.find(mine, "应用设置", v -> v.getVisibility() != View.VISIBLE) != null);
        Thread.sleep(600); // the entries' tap throttle
        Screens.tap(Screens.find(mine, "应用设置", v -> v.getVisibility() != View.VISIBLE));
        // titled both launches the settings page from the intent the tap started and checks its
        // bar, so the page comes back already verified.
        BaseActivity settings = titled(shadowOf(main).getNextStartedActivity(), "设置");
        // each row opens its page under its own title bar
        int[] rows = {R.id.theme, R.id.version_layout, R.id.private_setting, R.id.person_info_and_permission};
        String[] titles = {"深色模式", "关于产品", "隐私政策", "个人权限管理"};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass through the loop
            // sees only the intent its own row started.
            closedByBack(titled(shadowOf(settings).getNextStartedActivity(), titles[i]));
        }
        closedByBack(settings);
    }

    /**
     * Opens the page the intent names and checks its title bar: the title shown at the top with no
     * action bar above it, and home going to the main screen.
     */
    private static BaseActivity titled(Intent intent, String title) {
        // Screens.Opened launches the activity the intent names and returns it, so the checks
        // below run on a page that is already drawn.
        BaseActivity page = (BaseActivity) new Screens.Opened().launch(intent);
        assertNull(page.getSupportActionBar());
        View titleBar = page.findViewById(R.id.includeTitleBack);
        // A top of 0 puts the bar at its parent's upper edge, which fails if an action bar or
        // other view sits above it.
        assertEquals(0, titleBar.getTop());
        TextView titleView = titleBar.findViewById(R.id.tvTitle);
        assertEquals(title, titleView.getText().toString());
        Screens.assertReachable(titleView);
        Screens.assertReachable(titleBar.findViewById(R.id.ivBack));
        // Home is only checked through the intent it starts; the page object is still returned so
        // the caller can close it with back.
        titleBar.findViewById(R.id.ivGoHomePage).performClick();
        assertEquals(NativeMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        return page;
    }

    private static void closedByBack(BaseActivity page) {
        page.findViewById(R.id.ivBack).performClick();
        // isFinishing turns true once finish() has been called, so this proves the back icon
        // closes the page without having to run the lifecycle.
        assertTrue(page.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleBarsAreDarkWithReadableTitleAndVisibleBackAndHomeInDarkMode() throws InterruptedException {
        // The default night mode is process-wide static state, which is why the finally block puts
        // it back to follow-system for the tests that run after this one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        try {
            NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class).putExtra("position", NativeMainActivity.TAB_MINE)).setup().get();
            View mine = main.findViewById(R.id.fl_main_content);
            waitFor(() -> Screens.find(mine, "应用设置", v -> !v.isShown()) != null);
            Thread.sleep(600); // the entries' tap throttle
            Screens.tap(Screens.find(mine, "应用设置", v -> !v.isShown()));
            Activity settings = new Screens.Opened().launch(shadowOf(main).getNextStartedActivity());
            Bitmap shot = drawn(settings);
            int bar = shot.getPixel(1, 1); // the bar's own colour, in the back icon's padding
            // Luminance runs from 0 for black to 1 for white; below 0.5 counts as a dark bar.
            assertTrue("the bar is light", Color.luminance(bar) < 0.5f);
            TextView title = settings.findViewById(R.id.tvTitle);
            // The text colour is first composited over the bar so that any alpha it has is
            // counted. The 4.5 threshold is the WCAG minimum for normal text; white on black, for
            // example, scores 21.
            assertTrue("the title is unreadable", ColorUtils.calculateContrast(ColorUtils.compositeColors(title.getCurrentTextColor(), bar), bar) >= 4.5);
            assertShows(shot, settings.findViewById(R.id.ivBack), bar);
            assertShows(shot, settings.findViewById(R.id.ivGoHomePage), bar);
            // 高级搜索's results keep their own bar, whose back arrow shows too
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            AppNavigator.openScheme(home, "kuaicha://AdvanceSearchResultPage");
            Activity results = new Screens.Opened().launch(shadowOf(home).getNextStartedActivity());
            shot = drawn(results);
            // This page keeps its own bar, so its colour is sampled again from this page's shot
            // rather than reusing the settings bar.
            assertShows(shot, results.findViewById(R.id.back), shot.getPixel(1, 1));
        } finally {
            // Runs even when an assertion fails, so the dark default never leaks into later tests.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    /** The page's window as it draws, laid out 480 by 800. */
    private static Bitmap drawn(Activity page) {
        View window = page.getWindow().getDecorView();
        Screens.layout(window, 800);
        // Same size as the window that was just laid out, so pixel (1,1) and every icon position
        // the tests read fall inside this bitmap.
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        return shot;
    }

    /** Fails unless some pixel the icon draws stands out from the bar's colour. */
    private static void assertShows(Bitmap shot, View icon, int bar) {
        int[] at = new int[2];
        // The decor view is drawn from the bitmap's origin, so window coordinates are bitmap
        // coordinates.
        icon.getLocationInWindow(at);
        // Starts at 1, the lowest contrast calculateContrast returns, which is a colour against
        // itself. An icon that draws nothing, or has zero size, therefore stays at 1 and fails.
        double best = 1;
        for (int x = at[0]; x < at[0] + icon.getWidth(); x++) {
            for (int y = at[1]; y < at[1] + icon.getHeight(); y++) {
                best = Math.max(best, ColorUtils.calculateContrast(shot.getPixel(x, y), bar));
            }
        }
        String name = icon.getResources().getResourceEntryName(icon.getId());
        // 3 is the WCAG minimum contrast for graphical objects such as icons.
        assertTrue(name + " does not show on its bar: contrast " + best, best >= 3);
    }

    @Test
    public void themeRowsStoreDayDarkOrFollowSystem() {
        // Built with no intent: the settings page needs nothing passed in to open.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.theme).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, next).setup().get();
        theme.findViewById(R.id.dark).performClick();
        // The dark row both saves 2 and switches the live default to MODE_NIGHT_YES, so screens
        // opened afterwards pick up night resources.
        assertEquals(2, NightModeUtils.getSavedNightMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // screens opened now are dark, with light texts
        SettingActivity dark = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TypedValue background = new TypedValue();
        dark.getTheme().resolveAttribute(android.R.attr.colorBackground, background, true);
        // Both checks must hold together: a dark window background and light primary text, for
        // example white text on a near-black background.
        assertTrue(Color.luminance(background.data) < 0.5f && Color.luminance(dark.getColor(R.color.text_one_color_D1000000)) > 0.5f);
        theme.findViewById(R.id.day).performClick();
        assertEquals(1, NightModeUtils.getSavedNightMode());
        theme.findViewById(R.id.status).performClick();
        // The follow-system row saves -1, and the view under the status id must be a checked
        // SwitchCompat.
        assertEquals(-1, NightModeUtils.getSavedNightMode());
        assertTrue(theme.findViewById(R.id.status) instanceof androidx.appcompat.widget.SwitchCompat
                && ((androidx.appcompat.widget.SwitchCompat) theme.findViewById(R.id.status)).isChecked());
    }

    @Test
    public void darkModeChosenFromTheMineTabRebuildsTheMainScreenOnTheMineTab() throws InterruptedException {
        // The controller is kept rather than the activity itself, because after recreation
        // main.get() returns the new instance.
        ActivityController<NativeMainActivity> main = Robolectric.buildActivity(NativeMainActivity.class).setup();
        Screens.tap(Screens.find(main.get().findViewById(R.id.ll_main_tabs), "我的", v -> false));
        View mine = main.get().findViewById(R.id.fl_main_content);
        waitFor(() -> Screens.find(mine, "应用设置", v -> !v.isShown()) != null);
        Thread.sleep(600); // the entries' tap throttle
        Screens.tap(Screens.find(mine, "应用设置", v -> !v.isShown()));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.theme).performClick();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        theme.findViewById(R.id.dark).performClick();
        try {
            NativeMainActivity first = main.get();
            // The comparison is by identity: a new NativeMainActivity object in the controller
            // means the main screen was rebuilt.
            waitFor(() -> main.get() != first); // the night theme rebuilds the screens behind
            NativeMainActivity rebuilt = main.get();
            // The rebuilt screen must come back on the mine tab with its 应用设置 entry present, not
            // on the default tab.
            assertEquals(NativeMainActivity.TAB_MINE, rebuilt.getCurrentPosition());
            assertTrue(Screens.find(rebuilt.findViewById(R.id.fl_main_content), "应用设置", v -> !v.isShown()) != null);
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }

    @Test
    public void exitLoginClearsTheSession() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.exit_login).performClick();
        // The sheet is shown through a fragment transaction posted to the main looper; it cannot
        // be found by its tag until the looper has run.
        ShadowLooper.idleMainLooper();
        DialogFragment sheet = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("sexDialog");
        // tvSecond is the sheet's confirm choice; the checks below expect the session gone, the
        // cookie for the server's host removed and the page finishing.
        sheet.getDialog().findViewById(R.id.tvSecond).performClick();
        assertFalse(LoginHelper.isLoggedIn());
        assertEquals(null, CookieHelper.instance.getCookie2(System.getProperty("yuqing.server")));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void nicknameIsCheckedThenSavedOnTheServer() {
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.etSearch);
        // The field starts from the session nickname, which the u_name=vip cookie set in signIn.
        assertEquals("vip", name.getText().toString());
        name.setText("a");
        // A single character is too short, so save stays disabled and no request is sent.
        assertFalse(edit.findViewById(R.id.save_button).isEnabled());
        name.setText("新 名字");
        edit.findViewById(R.id.save_button).performClick();
        // The space makes 新 名字 fail the name check: the app shows the not_normal_name toast and
        // stays open.
        assertEquals(edit.getString(R.string.not_normal_name), LoginFlowTest.toastText());

        name.setText("新名字_1");
        edit.findViewById(R.id.save_button).performClick();
        // The page only finishes once the server has accepted the save, so both the session and
        // the server's user record can be checked afterwards.
        waitFor(edit::isFinishing);
        assertEquals("新名字_1", UserSession.userInfo.getNickname());
        assertEquals("新名字_1", user("10002").getAsJsonObject().get("nickname").getAsString());
    }

    @Test
    public void pcLoginIsConfirmedForTheScannedCode() throws InterruptedException {
        // QRID_DATA carries the scanned code; the server records the confirmation under this exact
        // value.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), PcLoginActivity.class).putExtra("QRID_DATA", "qr-42");
        PcLoginActivity confirm = Robolectric.buildActivity(PcLoginActivity.class, scanned).setup().get();
        Thread.sleep(600); // the button's tap throttle
        confirm.findViewById(R.id.login_pc).performClick();
        waitFor(confirm::isFinishing);
        assertEquals(confirm.getString(R.string.scan_str_pc_result), LoginFlowTest.toastText());
        // The record kept for code qr-42 must begin with the signed-in user's id, 10002.
        assertEquals("10002:3", AccountEndpoints.SCANNED_LOGINS.get("qr-42"));
    }

    @Test
    public void notificationSwitchesAreSavedAndEmailIsBoundFirst() throws InterruptedException {
        // a page's link to the subscription's notice settings
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The extraData JSON names the notice type. The server's switch keys below are that type
        // plus _PUSH or _EMAIL.
        AppNavigator.openScheme(host, "kuaicha://NotificationSetting?extraData={\"type\":\"COMPANY_SEARCH_SUBSCRIBE\"}");
        Intent next = shadowOf(host).getNextStartedActivity();
        NotificationSettingActivity screen = Robolectric.buildActivity(NotificationSettingActivity.class, next).setup().get();
        SwitchCompat push = screen.findViewById(R.id.switchPush);
        SwitchCompat email = screen.findViewById(R.id.switchEmail);
        // Push starts on, so one touch turns it off, and the server must then report
        // COMPANY_SEARCH_SUBSCRIBE_PUSH as false.
        waitFor(push::isChecked);
        touch(push);
        waitFor(() -> !server.switches("10002").get("COMPANY_SEARCH_SUBSCRIBE_PUSH").getAsBoolean());

        touch(email); // no e-mail bound yet: the bind dialog comes first
        ShadowLooper.idleMainLooper();
        Dialog bind = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bindEmailDialog")).getDialog();
        EditText address = bind.findViewById(R.id.etSetEmail);
        address.setText("me@example");
        Thread.sleep(600); // the confirm button's tap throttle
        bind.findViewById(R.id.tvConfirm).performClick();
        // An address with no dot after the @ is refused with this toast, and the e-mail switch
        // stays off.
        assertEquals("请输入正确邮箱", LoginFlowTest.toastText());
        assertFalse(email.isChecked());
        address.setText("me@example.com");
        TextView subTitle = screen.findViewById(R.id.tvSubTitle);
        // Clearing the subtitle lets the wait below tell when the screen has loaded its settings
        // again after the binding.
        subTitle.setText("");
        Thread.sleep(600);
        bind.findViewById(R.id.tvConfirm).performClick();
        waitFor(() -> !bind.isShowing() && subTitle.length() > 0); // bound, and the settings loaded again
        // With an address bound, the same touch now turns the switch on directly, without the
        // dialog.
        touch(email);
        assertTrue(email.isChecked());
        waitFor(() -> server.switches("10002").get("COMPANY_SEARCH_SUBSCRIBE_EMAIL").getAsBoolean());

        // user 10001's screen shows its own push switch, still on, and so does a signed-out start's config
        signInAs("10001");
        SwitchCompat othersPush = Robolectric.buildActivity(NotificationSettingActivity.class, next).setup().get().findViewById(R.id.switchPush);
        waitFor(othersPush::isChecked);
        // The first entry's flag for the push type must still be true, because user 10002's change
        // applies only to that user.
        assertTrue(answer("/open/app/v1/config/switch/batch/get_config?type=COMPANY_SEARCH_SUBSCRIBE_PUSH")
                .getAsJsonArray().get(0).getAsJsonObject().get("flag").getAsBoolean());
    }

    @Test
    public void recommendationSwitchIsTheSignedInUsersOwn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Deadline one second ahead on the wall clock, which gives the screen time to load the
        // user's current flag before the tap.
        long loaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > loaded); // the screen's load of the user's flag
        settings.findViewById(R.id.switch_push).performClick(); // 个性化推荐 on
        // The query names the user whose flag the server returns, so this waits until 10002's own
        // flag reads on.
        waitFor(() -> recommended("?userid=10002"));
        // user 10001 and a signed-out request keep the default, off
        assertFalse(recommended("?userid=10001"));
        assertFalse(recommended(""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted to the app before the screen asks for them.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        File picture = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 200 by 100 picture is not square, so a square upload at the end can only come from
            // the crop.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditAccountActivity account = Robolectric.buildActivity(EditAccountActivity.class).setup().get();
        Thread.sleep(600); // the row's tap throttle
        account.findViewById(R.id.edit_account_layout).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("imageDialog"))
                .getDialog().findViewById(R.id.tvSecond).performClick(); // from the album
        ShadowLooper.idleMainLooper();
        Intent gallery = shadowOf(account).getNextStartedActivityForResult().intent;
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", new ArrayList<>(List.of(picture.getPath()))));

        Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
        // Building the crop screen lets it run and set its own result, and that result code is
        // then handed back to the account screen.
        ImageCropActivity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        // The data is null; the account screen is expected to pick up the cropped image without
        // it.
        shadowOf(account).receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
        waitFor(() -> "头像已更新".equals(LoginFlowTest.toastText()));
        // The server stores the uploaded image's address; downloading and decoding it gives the
        // bitmap whose shape is checked.
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(user("10002").getAsJsonObject().get("avatar_url").getAsString()).openStream());
        assertEquals(uploaded.getWidth(), uploaded.getHeight()); // cropped square
    }

    @Test
    public void aboutShowsTheVersionOffersTheUpdateAndOpensTheStoreToRate() throws Exception {
        // an app store that takes market links
        ComponentName store = new ComponentName("com.example.market", "com.example.market.Details");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        // The market scheme plus the BROWSABLE and DEFAULT categories make the registered activity
        // able to receive the rate link, so that intent resolves.
        market.addDataScheme("market");
        market.addCategory(Intent.CATEGORY_BROWSABLE);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, market);
        // Null is passed exactly as the splash check passes it; the wait below holds until the
        // answer reports an update.
        UpdateChecker.fetchUpdateCheck(null); // as the splash screen checks at the start
        waitFor(UpdateChecker::hasUpdate);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.version_layout).performClick();
        AboutProductActivity about = Robolectric.buildActivity(AboutProductActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The version row shows the current_version string followed directly by 4.0.0.
        assertEquals(about.getString(R.string.current_version) + "4.0.0",
                ((TextView) about.findViewById(R.id.version_name)).getText().toString());
        TextView update = about.findViewById(R.id.version_update);
        assertEquals("去更新", update.getText().toString());
        // 1100 ms waits out this page's rows' tap throttle, which is longer than the 600 ms used
        // elsewhere.
        Thread.sleep(1100); // the rows' tap throttle
        update.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(about.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);

        Thread.sleep(1100);
        about.findViewById(R.id.give_about).performClick();
        Intent rate = shadowOf(about).getNextStartedActivity();
        // The rate row opens the market details link for this app's own package.
        assertEquals("market://details?id=" + about.getPackageName(), rate.getDataString());
    }

    @Test
    public void clearCacheEmptiesTheCacheOnceConfirmed() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        // 2048 bytes make the cache size non-zero, so the size text starts at something other than
        // 0.00B.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = settings.findViewById(R.id.cache_x);
        assertFalse("0.00B".contentEquals(size.getText()));
        Thread.sleep(600); // the row's tap throttle
        settings.findViewById(R.id.clear_cache).performClick();
        ShadowLooper.idleMainLooper();
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("ClearCacheDialog"))
                .getDialog().findViewById(R.id.positiveButton).performClick();
        // The size text is refreshed after clearing; 0.00B, together with the missing file, shows
        // the cache directory was emptied.
        waitFor(() -> "0.00B".contentEquals(size.getText()));
        assertFalse(cached.exists());
    }

    @Test
    public void privacyPageShowsTheRulesAndClearAndExitWithdrawsConsent() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.private_setting).performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // The web view must have loaded the rules page URL that RequestApi builds.
        assertEquals(RequestApi.getInstance().getRulesPageUrl(), shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        privacy.findViewById(R.id.exit_clear).performClick();
        ShadowLooper.idleMainLooper();
        // "清除并退出" (the app's exit follows 300 ms later, which the paused test clock never reaches)
        ((DialogFragment) privacy.getSupportFragmentManager().findFragmentByTag("CommonAlertDialog"))
                .getDialog().findViewById(R.id.negativeButton).performClick();
        // After clear-and-exit, privacy_status reads 0; the default of -1 tells a value that was
        // never written apart from a stored 0.
        assertEquals(0, privacy.getSharedPreferences("yq_system_info", Context.MODE_PRIVATE).getInt("privacy_status", -1));
        assertTrue(privacy.isFinishing());
    }

    private static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (1,1) in the view's own coordinates, with the down time equal to
        // the event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Runs whatever the touch posted to the main looper, such as a dialog or a request, before
        // the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private static void signInAs(String userId) {
        // The phone cookie is 1380000 followed by the id without its first digit: 10001 becomes
        // 0001, giving 13800000001, the same pattern signIn uses.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=" + userId, "u_name=u", "ticket=t1", "user=1380000" + userId.substring(1)));
        CookieHelper.instance.loadLoginFromCookies();
    }

    private static boolean recommended(String query) {
        JsonElement flag = answer("/open/app/v1/config/individuation/get_flag" + query).getAsJsonObject().get("recommend_flag");
        // A missing recommend_flag counts as off, so an answer without the field returns false.
        return flag != null && flag.getAsBoolean();
    }

    /** The data of the stand-in server's answer to a GET of that path. */
    private static JsonElement answer(String path) {
        // Reads the whole answer as UTF-8 JSON and keeps only its data member; the reader is
        // closed when the block ends.
        try (java.io.Reader in = new java.io.InputStreamReader(new URL(server.baseUrl() + path).openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(in).getAsJsonObject().get("data");
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets callers use this inside lambdas and assertions without
            // declaring it, while a failed request still fails the test.
            throw new AssertionError(e);
        }
    }

    private static JsonElement user(String userId) {
        // Searches the server's users list, comparing userid as a string, so the id must be passed
        // exactly as the server stores it.
        for (JsonElement user : server.list("users")) {
            if (userId.equals(user.getAsJsonObject().get("userid").getAsString())) return user;
        }
        // An unknown id fails the test at this point instead of returning null to the caller.
        throw new AssertionError("no user " + userId);
    }
}
