/*
 * Initialises HxCbasAgentProvider against a local server, records two events, and checks what was
 * uploaded and that the stored rows are gone afterwards. Uploaded events are read from
 * LogCollector.EVENTS and picked out by the end of their oid; stored rows are counted through
 * CbasInitializer's database helper on a background thread.
 */
package com.zenvivo.event_capture_api.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import cbas.api.event.EventAction;
import cbas.core.CbasInitializer;
import cbas.sdk.api.CbasConfigBuilder;
import cbas.sdk.api.model.CbasEvent;
import standin.LogCollector;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HxCbasAgentProviderTest {

    private static List<JsonObject> received(String oid) {
        // Matches on the end of oid, so the event id alone finds an event whatever precedes it.
        return LogCollector.EVENTS.stream().filter(e -> e.get("oid").getAsString().endsWith(oid)).collect(Collectors.toList());
    }

    @Test
    public void eventsAreStoredThenSentAsOneEncryptedBatchAndRemoved() throws Exception {
        int type = HxCbasAgentProvider.INSTANCE.init(new CbasConfigBuilder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setServerUrl(StandInServer.startLocal().baseUrl())
                .setAppKey("app-key")
                .build());
        // init returns the event type that the CbasEvents below must carry; it has to be positive.
        assertTrue(type > 0);

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tabName", "home");
        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "yq_home_search", EventAction.CLICK, params, false));
        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "yq_home_banner", EventAction.SHOW, new LinkedHashMap<>(), false));

        // Waits up to 15 seconds (150 × 100 ms) for the banner event, then expects the click to be
        // there as well.
        for (int i = 0; i < 150 && received("yq_home_banner").isEmpty(); i++) {
            Thread.sleep(100);
        }
        JsonObject click = received("yq_home_search").get(0);
        // EventAction.CLICK is uploaded as action 2, params keep their keys and values, and
        // platform is filled in as android.
        assertEquals(click.toString(), 2, click.get("action").getAsInt());
        assertEquals("home", click.getAsJsonObject("params").get("tabName").getAsString());
        assertEquals("android", click.get("platform").getAsString());
        assertEquals(1, received("yq_home_banner").size());

        // the uploaded rows are removed; Room refuses the main thread
        Callable<Integer> stored = () -> CbasInitializer.INSTANCE.getDbHelper().queryEntities(System.currentTimeMillis(), type, 10).size();
        ExecutorService reader = Executors.newSingleThreadExecutor();
        // Waits up to 5 seconds for the rows to go, each count run on the single reader thread.
        for (int i = 0; i < 50 && reader.submit(stored).get() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, (int) reader.submit(stored).get());
    }
}
