/*
 * Runs a real GET through the Http service against a local HttpServer and checks that a
 * JsonCallback wrapping a typed handler turns the status envelope into a SortInfo on success and
 * into a failure code on a non-zero status_code. The server, the LOCAL_SERVER property and the
 * service registration are set up for each test and torn down after it.
 */
package com.evtanix.yuqing.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.bean.search.SortInfo;
import com.evtanix.yuqing.http.impl.HttpImpl;
import com.evtanix.yuqing.http.moudle.RequestTag;
import com.evtanix.yuqing.myhttp.HttpHandlerImpl;
import com.evtanix.yuqing.myhttp.Server;
import com.evtanix.yuqing.myhttp.callback.JsonCallback;
import com.evtanix.yuqing.service.Logger;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The older Http component as MyHttpMgr joins it: Http + JsonCallback + a typed HttpHandlerImpl. */
@RunWith(RobolectricTestRunner.class)
public class HttpImplTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the
        // LOCAL_SERVER address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the exact raw query org_id=7 gets a success envelope; any other request gets
            // status 1002, still with HTTP 200, so that failure comes from the envelope and not
            // from the transport.
            boolean ok = "org_id=7".equals(exchange.getRequestURI().getRawQuery());
            String reply = ok ? "{\"status_code\":0,\"data\":{\"field\":\"reg_capital\",\"direction\":\"desc\"}}"
                    : "{\"status_code\":1002,\"status_msg\":\"no such company\"}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(ServerEnv.LOCAL_SERVER, "http://127.0.0.1:" + server.getAddress().getPort());
        HttpExecutor.initialize(null);
        // Maps the Http interface to HttpImpl so that get() can fetch the service from Logger's
        // registry.
        Logger.getInstance().register(Http.class, HttpImpl.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(ServerEnv.LOCAL_SERVER);
    }

    static class SortHandler extends HttpHandlerImpl<SortInfo> {
        SortInfo data;
        int failure;
        boolean finished;

        @Override
        protected void onSuccess(JSONObject json, SortInfo data) {
            this.data = data;
        }

        @Override
        public void onFailure(int code, String message) {
            // The code is recorded before super.onFailure runs, so the test can read it whatever
            // the base class does next.
            failure = code;
            super.onFailure(code, message);
        }

        @Override
        protected void onFinish() {
            finished = true;
        }
    }

    private SortHandler get(String orgId) throws InterruptedException {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        SortHandler handler = new SortHandler();
        Logger.getInstance().getService(Http.class).getAsync(Server.getBaseUrl() + Server.getV1Action(),
                "/enterprise_info/grid", params, RequestTag.normal(), new JsonCallback(handler));
        // Polls up to 500 rounds of 10 ms, idling the main looper each round so callbacks posted
        // there run; onFinish must set finished on failure as well as on success, since the second
        // call relies on it.
        for (int i = 0; i < 500 && !handler.finished; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", handler.finished);
        return handler;
    }

    @Test
    public void envelopeDataIsParsedIntoTheHandlersTypeAndStatusErrorsFail() throws Exception {
        SortHandler ok = get("7");
        assertEquals("reg_capital", ok.data.getField());
        assertEquals("desc", ok.data.getDirection());

        // Org id 8 misses the server's match, so the handler is expected to see status 1002.
        SortHandler missing = get("8");
        assertEquals(1002, missing.failure);
    }
}
