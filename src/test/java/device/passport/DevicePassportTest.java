/*
 * Checks that starting the application fetches a device passport once and caches it. After
 * initSdks runs against a local server, the passport appears in the device_passport preferences
 * under yuqing_0 as 64 lowercase hex characters. A later requestPassport for yuqing then returns
 * the same value, and the endpoint's request count stays at one.
 */
package device.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.evtanix.yuqing.MainApplication;

import device.passport.model.ApiResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.PassportEndpoint;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DevicePassportTest {

    @Test
    public void theAppsStartGetsAPassportThatLaterRequestsTakeFromTheCache() throws Exception {
        StandInServer.startLocal();
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.initSdks();

        SharedPreferences cache = app.getSharedPreferences("device_passport", Context.MODE_PRIVATE);
        // Waits up to about 10 s (100 passes of 100 ms) for the passport to be written.
        for (int i = 0; i < 100 && !cache.contains("yuqing_0"); i++) {
            Thread.sleep(100);
        }
        String passport = cache.getString("yuqing_0", "");
        assertTrue(passport, passport.matches("[0-9a-f]{64}"));
        assertEquals(1, PassportEndpoint.REQUESTS.get());

        AtomicReference<ApiResult> result = new AtomicReference<>();
        DevicePassport.getInstance().getPassportService().requestPassport("yuqing", result::set);
        // Runs pending main-looper work, through which the result is expected to arrive before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(passport, result.get().getPassport());
        assertEquals(1, PassportEndpoint.REQUESTS.get());
    }
}
