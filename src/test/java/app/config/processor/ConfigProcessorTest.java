/*
 * Checks that the collector sends events as soon as a full batch of the server's config has
 * gathered, and sends a partial batch on the upload interval. It starts the agent against a local
 * StandInServer, waits until the fetched config is enabled, then counts what LogCollector
 * received.
 */
package app.config.processor;

import static org.junit.Assert.assertEquals;

import com.zenvivo.event_capture_api.provider.HxCbasAgentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import cbas.api.event.EventAction;
import cbas.core.ProcessorManager;
import cbas.sdk.api.CbasConfigBuilder;
import cbas.sdk.api.model.CbasEvent;
import standin.LogCollector;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigProcessorTest {

    private static long sent(String prefix) {
        // Counts the events received so far whose oid contains the prefix.
        return LogCollector.EVENTS.stream().filter(e -> e.get("oid").getAsString().contains(prefix)).count();
    }

    @Test
    public void aFullBatchIsSentAtOnceAndTheRestOnTheUploadInterval() throws Exception {
        int type = HxCbasAgentProvider.INSTANCE.init(new CbasConfigBuilder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setServerUrl(StandInServer.startLocal().baseUrl())
                .setAppKey("batch-key")
                .build());
        ConfigProcessor processor = ProcessorManager.INSTANCE.getProcessor(type);
        // Polls up to 10 s (100 × 100 ms) for the fetched config; the loop itself does not fail if
        // the config never arrives.
        for (int i = 0; i < 100 && !processor.isConfigEnabled(); i++) {
            Thread.sleep(100);
        }

        // the stand-in's config: batches of 20, uploads every 30 s
        for (int i = 0; i < 19; i++) {
            HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "batch_" + i, EventAction.CLICK, new LinkedHashMap<>(), false));
        }
        // 1.5 s with 19 of 20 events pending must send nothing.
        Thread.sleep(1500);
        assertEquals(0, sent("batch_"));

        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "batch_19", EventAction.CLICK, new LinkedHashMap<>(), false));
        for (int i = 0; i < 100 && sent("batch_") < 20; i++) {
            Thread.sleep(100);
        }
        assertEquals(20, sent("batch_"));

        // what is left goes on the upload interval of this first run's config, the app still in the foreground
        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "batch_20", EventAction.CLICK, new LinkedHashMap<>(), false));
        // Waits up to 40 s (400 × 100 ms), longer than the 30 s upload interval.
        for (int i = 0; i < 400 && sent("batch_") < 21; i++) {
            Thread.sleep(100);
        }
        assertEquals(21, sent("batch_"));
    }
}
