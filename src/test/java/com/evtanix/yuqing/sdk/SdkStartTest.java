package com.evtanix.yuqing.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.ElkLogUploadManager;
import com.evtanix.yuqing.utils.SpUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import standin.LogCollector;
import standin.MonitorCollector;
import standin.StandInServer;

/**
 * The SDKs that the app starts after consent (SplashActivity → MainApplication.initSdks, then
 * ConfigManager's update check → MonitorInitializer) reach their stand-in collectors.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private final Screens.Opened opened = new Screens.Opened();
    private Application app;

    @Before
    public void startAfterConsent() {
        StandInServer.startLocal();
        app = StandInApp.consent();
        Activity splash = opened.launch(new Intent(app, SplashActivity.class));
        opened.launch(shadowOf(splash).getNextStartedActivity());
    }

    @After
    public void closeScreens() {
        opened.close();
    }

    private static void await(long millis, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void monitorStartsOnceTheUpdateCheckAnswersAndReportsToItsServer() throws Exception {
        await(15_000, () -> MonitorCollector.UPLOADS.containsKey("/apm/v1/base_info"));
        assertTrue(HXMonitor.Companion.isInstalled());
        assertTrue(MonitorCollector.UPLOADS.keySet().toString(), MonitorCollector.UPLOADS.containsKey("/apm/v1/base_info"));
        // the monitor's module switches, stored as the server answers them (the screenshot switch is off until stored)
        await(5_000, () -> SpUtils.getBoolean("yq_sp_info", "screen_shot_switch", false));
        assertTrue(SpUtils.getBoolean("yq_sp_info", "screen_shot_switch", false));
    }

    @Test
    public void theMainScreensOpenEventReachesTheAnalyticsCollector() throws Exception {
        String oid = TrackingKeys.LAUNCH_OPEN_APP_ALL_TYPE;
        await(40_000, () -> LogCollector.EVENTS.stream().anyMatch(e -> e.get("oid").getAsString().endsWith(oid)));
        JsonObject open = LogCollector.EVENTS.stream().filter(e -> e.get("oid").getAsString().endsWith(oid)).findFirst()
                .orElseThrow(() -> new AssertionError(LogCollector.EVENTS.toString()));
        assertEquals(open.toString(), "自然唤起", open.getAsJsonObject("params").get("content").getAsString());
    }

    @Test
    public void businessLogsOfTheStartedElkServiceReachTheLogEndpoint() throws Exception {
        // what YQMonitor's error listener sends for a failing web page; a full cache (50) goes at once
        for (int i = 0; i < 50; i++) {
            ElkLogUploadManager.pushBusinessLog("webpage-monitor", "page-error-" + i);
        }
        await(15_000, () -> LogCollector.LOG_LINES.stream().anyMatch(l -> l.contains("page-error-49")));
        assertEquals(50, LogCollector.LOG_LINES.stream().filter(l -> l.contains("webpage-monitor")).count());
    }
}
