/*
 * Starts PerformanceMonitor with the exception switch and security mode on, using a config that
 * judges over 5000 ms, with level one at two exceptions and level two at three. The level-two
 * strategy is given a webview directory created by the test to delete. Three exceptions are passed
 * straight to the installed ExceptionHandler, which writes each as a crash file and also hands it
 * to the handler installed before start. The directory survives the crashes and is gone only after
 * SecurityMode.INSTANCE.start runs again with the same config.
 */
package com.evtanix.performancemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evtanix.performancemonitor.exceptionmonitor.ExceptionHandler;
import com.evtanix.performancemonitor.securitymode.AStrategy;
import com.evtanix.performancemonitor.securitymode.DefaultLevelOneStrategy;
import com.evtanix.performancemonitor.securitymode.DefaultLevelTwoStrategy;
import com.evtanix.performancemonitor.securitymode.SecurityMode;
import com.evtanix.performancemonitor.securitymode.SecurityModeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PerformanceMonitorTest {

    /** Started as MonitorInitializer.startMonitor does. */
    @Test
    public void startCrashesAreWrittenAndTheThirdCleansTheWebViewDirsAtTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File webViewDir = new File(app.getCacheDir().getParent(), "app_webview");
        assertTrue(new File(webViewDir, "Default").mkdirs());
        AtomicInteger previousCalls = new AtomicInteger();
        // The earlier default handler counts its calls. The 3 counted at the end show that
        // ExceptionHandler passes every crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previousCalls.incrementAndGet());

        SecurityModeConfig config = new SecurityModeConfig();
        config.setJudgeTimeMillis(5000);
        config.setLevelOneExceptionTimes(2);
        config.setLevelTwoExceptionTimes(3);
        AStrategy levelTwo = new DefaultLevelTwoStrategy();
        levelTwo.addDeleteFilePath(Collections.singletonList(webViewDir.getAbsolutePath()));
        config.setLevelOneStrategy(new DefaultLevelOneStrategy());
        config.setLevelTwoStrategy(levelTwo);
        EntryParameter parameter = new EntryParameter();
        parameter.setExceptionSwitch(true);
        parameter.setMpmContext(new PerformanceMonitorContext());
        parameter.setContext(app);
        parameter.setSecurityModeConfig(config);
        parameter.setSecurityModeSwitch(true);
        PerformanceMonitor.start(parameter);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ExceptionHandler);
        for (int i = 0; i < 3; i++) {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom " + i));
            // Spaces the three crashes apart in time while keeping all of them inside the 5000 ms
            // window.
            Thread.sleep(2);
        }
        assertEquals(3, previousCalls.get());
        File[] crashes = new File(app.getFilesDir(), ExceptionHandler.EXCEPTION_DIR).listFiles();
        assertEquals(3, crashes.length);
        // crashes[0] is whichever file the listing returns first, so every crash file is expected
        // to hold type=crash and the exception text.
        String text = new String(Files.readAllBytes(crashes[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("type=crash") && text.contains("IllegalStateException: boom"));
        // The directory still exists right after the third crash, because the level-two cleanup
        // has not run yet.
        assertTrue(webViewDir.exists());

        // Restarting with the same config meets three crashes inside the window, which is the
        // level-two count of 3, and deletes the configured directory.
        SecurityMode.INSTANCE.start(app, config);
        assertFalse(webViewDir.exists());
    }
}
