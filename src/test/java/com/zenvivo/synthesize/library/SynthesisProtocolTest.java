/*
 * Checks the speech synthesis client's wire protocol end to end, with the test acting as the
 * server on a loopback socket. setUp points the client at that socket through system properties,
 * initialises the application, starts synthesis of one padded phrase and accepts the client's
 * connection. Each packet is an 8-byte little-endian header followed by its payload: an order
 * byte, a type byte, a 16-bit field, then a 32-bit total length that counts the header. Each test
 * answers the token and text requests in turn, then sends audio, an error, nothing or a cut
 * packet, and compares the listener events that arrive.
 */
package com.zenvivo.synthesize.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evtanix.yuqing.MainApplication;
import com.zenvivo.synthesize.library.bean.VoiceBean;
import com.zenvivo.synthesize.library.middleware.SessionProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The synthesis server's side of the wire is played by the test. */
@RunWith(RobolectricTestRunner.class)
public class SynthesisProtocolTest {
    /**
     * Listener callbacks append here while awaitEvent polls the list, and a CopyOnWriteArrayList
     * lets them interleave without locks. Each entry is start, finish, stop, or an error written
     * as its code, a space and its message.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Application app;
    private ServerSocket server;
    private Socket connection;
    private final StartedServices services = new StartedServices();

    /**
     * Pause and resume are not recorded, so the expected lists only ever hold start, finish, stop
     * and errors.
     */
    private final OnSynthesisListener listener = new OnSynthesisListener() {
        public void onSpeakStart() { events.add("start"); }
        public void onSpeakPause() { }
        public void onSpeakResume() { }
        public void onSpeakFinish() { events.add("finish"); }
        public void onSpeakStop() { events.add("stop"); }
        public void onError(int code, String message) { events.add(code + " " + message); }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and the socket listens on loopback only. The 15
        // s timeout makes accept fail rather than hang if the client never connects.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(15000);
        System.setProperty("speech.synthesis.host", server.getInetAddress().getHostAddress());
        System.setProperty("speech.synthesis.port", String.valueOf(server.getLocalPort()));
        // Every media source then reports 1000 ms of duration and no preparation delay, so the
        // shadow MediaPlayer can prepare whatever audio bytes the client plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // As on a device, the connectivity state is a sticky broadcast that a new receiver gets at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ((MainApplication) app).initSdks();
        services.deliver(app);
        SessionProxy.setSynthesisListener(listener);
        // tokenThenText expects the text packet to carry this phrase without the surrounding
        // spaces.
        SessionProxy.startSynthesis(app, "  早上好  ", new VoiceBean());
        services.deliver(app);
        connection = server.accept();
        // The read timeout makes readPacket fail after 15 s instead of blocking on a silent
        // client.
        connection.setSoTimeout(15000);
    }

    @After
    public void tearDown() throws Exception {
        SessionProxy.stopSpeaking();
        connection.close();
        server.close();
    }

    /** Reads one packet: its 8-byte header, then the payload. */
    private byte[][] readPacket() throws Exception {
        DataInputStream in = new DataInputStream(connection.getInputStream());
        byte[] header = new byte[8];
        in.readFully(header);
        // The length at offset 4 counts the header too, so the payload is that length minus 8: a
        // header announcing 16 is followed by 8 payload bytes.
        byte[] body = new byte[ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(4) - 8];
        in.readFully(body);
        return new byte[][]{header, body};
    }

    private void reply(int order, int type, byte[] body) throws Exception {
        OutputStream out = connection.getOutputStream();
        // For example, an 8-byte audio body goes out as a 16-byte packet whose length field is 16,
        // with the 16-bit field set to zero.
        out.write(ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) order).put((byte) type).putShort((short) 0).putInt(8 + body.length).put(body).array());
        out.flush();
    }

    private void replyJson(int order, String json) throws Exception {
        // JSON replies use type 0x30, the same type byte the client's token packet carries.
        reply(order, 0x30, json.getBytes(StandardCharsets.UTF_8));
    }

    private void awaitEvent(String event, long seconds) throws InterruptedException {
        // Each pass runs 50 ms of main looper work so callbacks posted to the main thread are
        // delivered, then sleeps briefly. At the deadline it returns quietly, and the assertion
        // that follows reports the missing event.
        for (long end = System.currentTimeMillis() + seconds * 1000; !events.contains(event) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private void tokenThenText() throws Exception {
        byte[][] token = readPacket();
        // The token request must be order 30 and type 0x30, with 5 and 0 in the two remaining
        // header bytes.
        assertEquals(List.of(30, 0x30, 5, 0), List.of((int) token[0][0], (int) token[0][1], (int) token[0][2], (int) token[0][3]));
        JSONObject init = new JSONObject(new String(token[1], StandardCharsets.UTF_8));
        assertEquals("YOUR_SYNTHESIZE_APP_ID", init.getString("appId"));
        assertEquals("2.5.3", init.getString("sdkVersion"));
        // Code 0 accepts the token, and only then is the text packet read.
        replyJson(30, "{\"code\":0}");

        byte[][] text = readPacket();
        assertEquals(31, text[0][0]);
        JSONObject request = new JSONObject(new String(text[1], StandardCharsets.UTF_8));
        assertEquals("早上好", request.getString("text"));
        // The short phrase goes out as a single chunk, number 1 of 1.
        assertEquals(1, request.getInt("order"));
        assertEquals(1, request.getInt("sum"));
    }

    @Test
    public void framedRequestsGetAudioThatPlaysAndStopSendsTheEmptyPacket() throws Exception {
        tokenThenText();
        // Answers the text with an audio packet of the same order 31 and type 0x31, carrying 8
        // payload bytes.
        reply(31, 0x31, new byte[]{1, 0, 2, 0, 'I', 'D', '3', 0});
        awaitEvent("start", 15);
        assertTrue(SessionProxy.isSpeakPlaying());

        SessionProxy.stopSpeaking();
        // Stopping makes the client send one more packet, with order 32 and an 8-byte payload.
        byte[][] stop = readPacket();
        assertEquals(32, stop[0][0]);
        assertEquals(8, stop[1].length);
        awaitEvent("stop", 10);
        assertEquals(List.of("start", "stop"), events);
    }

    @Test
    public void aServerErrorReachesTheListener() throws Exception {
        tokenThenText();
        // A JSON error on the text's order reaches onError with the server's code and message
        // unchanged.
        replyJson(31, "{\"code\":-2305,\"message\":\"语音合成失败\"}");
        awaitEvent("-2305 语音合成失败", 15);
        assertEquals(List.of("-2305 语音合成失败"), events);
    }

    @Test
    public void aRefusedTokenIsReportedAsAnAuthorisationFailure() throws Exception {
        readPacket();
        // The reply holds only the code, so the message in the expected event comes from the
        // client.
        replyJson(30, "{\"code\":-2101}");
        awaitEvent("-2101 权限校验未通过", 15);
        assertEquals(List.of("-2101 权限校验未通过"), events);
    }

    @Test
    public void silenceFromTheServerEndsInTheTimeout() throws Exception {
        tokenThenText();
        // No answer follows the text request, and the client has to report -2106 within the 25 s
        // wait.
        awaitEvent("-2106 网络请求超时", 25);
        assertEquals(List.of("-2106 网络请求超时"), events);
    }

    @Test
    public void aPacketCutShortByTheServerIsNotPlayed() throws Exception {
        tokenThenText();
        // The header announces 8 bytes of audio, but only 4 come before the server closes.
        connection.getOutputStream().write(ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 31).put((byte) 0x31).putShort((short) 0).putInt(16).put(new byte[]{1, 0, 2, 0}).array());
        // Closing the write side ends the stream before the announced payload is complete. The
        // client then reports -2106 instead of starting playback.
        connection.shutdownOutput();
        awaitEvent("-2106 网络请求超时", 25);
        assertEquals(List.of("-2106 网络请求超时"), events);
    }

    @Test
    public void losingTheNetworkMidwayStopsWithItsError() throws Exception {
        tokenThenText();
        reply(31, 0x31, new byte[]{1, 0, 2, 0, 'I', 'D', '3', 0});
        awaitEvent("start", 15);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast makes the client stop and then report
        // -2001, in that order.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitEvent("-2001 网络状态不可用", 10);
        assertEquals(List.of("start", "stop", "-2001 网络状态不可用"), events);
    }
}
