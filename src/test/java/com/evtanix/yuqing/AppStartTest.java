/*
 * Launches the app as a user would, under Robolectric with native graphics. The launcher activity
 * is resolved from the package manager and set up, and follow takes each activity it starts from
 * the shadow and launches that in turn. Every screen reached goes through screen, which prints its
 * visible texts and writes a numbered PNG. The local server starts once per class, a preference
 * set before each test picks the environment that uses it, and the kept controllers are closed
 * after each test. Consent is tested both ways, with ExitTrap catching the exit on decline, and a
 * deep link with privacy_status preset is checked to open its page from the main screen.
 */
package com.evtanix.yuqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.view.activity.NativeMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start command (README: mvn -B -q initialize && mvn -B test -Dtest=AppStartTest#start): the
 * manifest's launcher activity comes up in the real MainApplication with the stand-in server
 * running, consent is given as a user would, and the app goes on to NativeMainActivity. Each screen
 * reached is printed (activity and visible texts) and saved as a PNG under target/screens/. Its
 * other methods are the start's tests (declining consent stops the app; a deep-link launch opens
 * the page it names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * A path relative to the directory the tests run in. screen creates it on first use.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * JUnit makes a new instance for each test, so numbering starts at 1 in each one. The number
     * prefixes both the printed line and the file name.
     */
    private int screenCount;
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test builds an activity.
        StandInServer.startLocal();
    }

    /** The app's env setting (ConfigManager's "configServer", 0 = the mock env) picks the local server. */
    @Before
    public void chooseLocalServerEnv() {
        RuntimeEnvironment.getApplication().getSharedPreferences("yq_sp_info", Context.MODE_PRIVATE)
                .edit().putInt("configServer", 0).commit();
    }

    /** Closes the screens a test opened, so the app's activity stack starts empty in the next. */
    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> controller : launched) {
            controller.close();
        }
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch(launcherIntent());
        // The privacy dialog is the latest dialog shown during the splash's setup. Its decor view
        // is captured as a screen of its own.
        Dialog privacy = ShadowDialog.getLatestDialog();
        screen(splash.getClass().getSimpleName() + " + privacy dialog", privacy.getWindow().getDecorView());

        // Agreeing makes the splash start the next activity, which follow then launches.
        privacy.findViewById(R.id.btn_agree).performClick();
        Activity main = follow(splash);

        assertTrue(main instanceof NativeMainActivity);
        // The main screen opens on TAB_HOME, and the splash is already finishing once it has
        // handed over.
        assertEquals(NativeMainActivity.TAB_HOME, ((NativeMainActivity) main).getCurrentPosition());
        assertTrue(splash.isFinishing());
        // the home feed came from the stand-in server (home-data.json)
        List<String> texts = new ArrayList<>();
        // Only views that are shown are collected, so the expected entry must be visible on
        // screen, not just inflated.
        collectTexts(main.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("北京星河数据科技有限公司"));
    }

    @Test
    public void decliningConsentExitsWithoutTheMainScreen() {
        Activity splash = launch(launcherIntent());
        // ExitTrap is installed only around the click. The previous security manager is restored
        // in finally, whatever the click throws.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        Integer exitStatus = null;
        try {
            // Declining is expected to call System.exit(0), which surfaces here as Exited thrown
            // out of the click.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dis_agree).performClick();
        } catch (ExitTrap.Exited exited) {
            exitStatus = exited.status;
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(Integer.valueOf(0), exitStatus);
        // No activity was started before the exit, so the main screen never opened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void deepLinkLaunchOpensThePageItNames() {
        // With privacy_status set to 1 beforehand, this launch reaches the main screen without any
        // dialog click.
        RuntimeEnvironment.getApplication().getSharedPreferences("yq_system_info", Context.MODE_PRIVATE)
                .edit().putInt("privacy_status", 1).commit();
        // Reuses the launcher intent's component, with action VIEW and a kuaicha URI whose
        // extraData parameter is percent-encoded.
        Intent link = launcherIntent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("kuaicha://BrowserPage?extraData=%7B%22url%22%3A%22%2Friskdaily%22%7D"));
        Activity main = follow(launch(link));
        assertTrue(main instanceof NativeMainActivity);
        // The main activity starts a WebActivity for the page the link names. Only the end of the
        // class name is checked.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(page != null && page.getComponent().getClassName().endsWith("WebActivity"));
    }

    static Intent launcherIntent() {
        // setPackage limits resolution to this app, so the launcher activity from its own manifest
        // is found. Its class is then set explicitly so launch can load it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Starts the activity that the intent names, prints and saves its screen. */
    Activity launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            launched.add(controller);
            // setup takes the activity through create, start, resume and visible. The main looper
            // is then drained so that posted work, such as a dialog, happens before the capture.
            Activity activity = controller.setup().get();
            ShadowLooper.idleMainLooper();
            screen(type.getSimpleName(), activity.getWindow().getDecorView());
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that from started next, brought up as the system would. */
    Activity follow(Activity from) {
        // Each call takes one intent off the shadow's started-activity queue. If there is none,
        // the test fails with the name of the source activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from.getClass().getSimpleName(), next != null);
        return launch(next);
    }

    private void screen(String name, View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN " + (++screenCount) + ": " + name + " " + texts);
        // A root with no layout yet, such as a dialog's decor view, is treated as 480 wide. It is
        // measured up to 800 high and laid out at its measured height, floored at 1 so
        // createBitmap never gets zero. For example, a 0×0 view measuring 600 high gives a 480×600
        // bitmap.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, width, root.getMeasuredHeight());
            height = Math.max(1, root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        // Each run of characters other than letters and digits becomes one underscore. A name "X +
        // privacy dialog" at count 1 is saved as 01-X_privacy_dialog.png.
        File file = new File(SCREENS, String.format("%02d-%s.png", screenCount, name.replaceAll("[^A-Za-z0-9]+", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden branches are skipped whole, since isShown is false when the view or any ancestor
        // is not visible or it is not attached to a window.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Children are walked depth-first in child order, so texts keep
        // screen order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Turns SystemHelper.exitApp's System.exit into an exception the test sees. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Carries the status given to System.exit. Being a SecurityException, it is thrown out of
         * the exit call, so the JVM keeps running.
         */
        static final class Exited extends SecurityException {
            final int status;

            Exited(int status) {
                this.status = status;
            }
        }

        /**
         * Allows every other permission check, so only exit is affected while the trap is
         * installed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new Exited(status);
        }
    }
}
