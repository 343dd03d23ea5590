/*
 * Drives three pay paths and records what each reports: a message with what 1 carrying a PayTask
 * result through PayHandler, YQPayManager.wxPay with no app installed to take the request, and
 * JsonPayCallback given an error body that is not JSON. The first two also check that their
 * listener is cleared once it has fired.
 */
package com.evtanix.yuqing.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.evtanix.yuqing.myhttp.MyHttpHandler;
import com.evtanix.yuqing.myhttp.callback.JsonPayCallback;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayHandlerTest {

    @Test
    public void unpaidAlipayOrderReachesTheListenerOnceAsAlipayFailure() {
        List<PayResult> results = new ArrayList<>();
        WxPayManager.setCallback(results::add);

        Message msg = Message.obtain();
        msg.what = 1;
        // The answer of payV2 from a PayTask built with a null activity is the payload PayHandler
        // reads.
        msg.obj = new PayTask(null).payV2("order", true);
        new PayHandler().sendMessage(msg);
        // Idling the main looper runs the queued message before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        assertEquals(203, results.get(0).code);
        assertEquals(1, results.get(0).kind);
        // A null callback afterwards shows the listener is dropped after its one call.
        assertNull(WxPayManager.getCallback());
    }

    @Test
    public void wechatPayWithoutWechatReportsNotInstalledAndSendsNothing() {
        List<PayResult> results = new ArrayList<>();
        YQPayManager.setOnPayFinishedListener(results::add);

        // No message is posted, so the listener is expected to be called before wxPay returns.
        YQPayManager.wxPay("partner", "prepay", "nonce", "1700000000", "sign");

        assertEquals(1, results.size());
        assertEquals(201, results.get(0).code);
        assertEquals(0, results.get(0).kind);
        assertNull(YQPayManager.getOnPayFinishedListener());
    }

    @Test
    public void payRequestWhoseErrorBodyIsNoJsonFailsWithItsCode() {
        List<String> failures = new ArrayList<>();
        // The anonymous handler records only code and message, and callFailure gets an HTML body;
        // the expected single entry shows that body is neither parsed nor passed on.
        new JsonPayCallback(new MyHttpHandler() {
            @Override public void onStart() { }
            @Override public void onSuccess(String result, JSONObject json) { }
            @Override public void onFailure(int code, String message) { failures.add(code + " " + message); }
        }).callFailure(502, "Bad Gateway", "<html>502 Bad Gateway</html>");

        assertEquals(List.of("502 Bad Gateway"), failures);
    }
}
