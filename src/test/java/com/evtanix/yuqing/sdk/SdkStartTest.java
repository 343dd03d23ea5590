package com.evtanix.yuqing.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.strategy.config.HXUploadEncryptConfig;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.ElkLogUploadManager;
import com.evtanix.yuqing.utils.SpUtils;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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
    public void theLaunchCostReachesTheMonitorCollectorOnceTheMonitorStarts() throws Exception {
        // the collector's strategy names no upload key: the monitor seals its uploads for one this test holds
        KeyPair key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        HXUploadEncryptConfig.getInstance().setPubicKey(Base64.encodeToString(key.getPublic().getEncoded(), Base64.NO_WRAP), "test-key");
        String[] launch = new String[1];
        await(15_000, () -> (launch[0] = launchUpload(key.getPrivate())) != null || advanceClock());

        assertTrue(launch[0], launch[0] != null && launch[0].contains("\"event_id\":\"launch\""));
        for (String stage : new String[]{"t1", "t2", "t3", "tc"}) {
            assertTrue(launch[0], launch[0].contains("\"" + stage + "\":"));
        }
    }

    /** The text of the error-log upload that holds the launch module, opened with key; null while none does. */
    private static String launchUpload(PrivateKey key) {
        for (String body : MonitorCollector.UPLOADS.getOrDefault("/apm/v1/error_log", List.of())) {
            try {
                String text = open(body, key);
                if (text.contains("\"module\":\"launch\"")) {
                    return text;
                }
            } catch (Exception sealedForAnotherKey) {
                // an upload of an earlier test
            }
        }
        return null;
    }

    /** The app stays open a minute: the monitor's upload check comes round. */
    private static boolean advanceClock() {
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        return false;
    }

    /** An upload as the monitor seals it: the AES key under RSA in a_key, the gzipped text under AES/CBC. */
    private static String open(String body, PrivateKey key) throws Exception {
        JSONObject json = new JSONObject(body);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, key);
        byte[] aesKey = rsa.doFinal(Base64.decode(json.getString("a_key"), Base64.DEFAULT));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(aesKey));
        byte[] zipped = aes.doFinal(Base64.decode(json.getString("message"), Base64.DEFAULT));
        return new String(new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes(), StandardCharsets.UTF_8);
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
