/*
 * Stand-in for the push long-connection server (the in-house push service's TCP server). It runs
 * on this machine's loopback and speaks the protocol as the app's com.evtanix.android.common.net
 * code frames it: a 13-byte frame head (4 x 0xFD, 8 hex length digits, 0), then a 24-byte
 * MiniDataHead, the text and, in replies, another 24-byte block before the data. It answers
 * login (auth), bind, unbind and tag requests, counts heartbeats, keeps feedback, and sends push
 * messages to the connections whose apps are bound. The app reaches it through the settings
 * yuqing.push.host and yuqing.push.port.
 */
package com.evtanix.localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalPushServer implements AutoCloseable {

    public static final int TYPE_PUSH = 1;
    public static final int TYPE_REQUEST = 524288;
    public static final int TYPE_HEARTBEAT = 589824;
    public static final int TYPE_FEEDBACK = 393216;
    private static final int CHARSET_UTF8 = 0x10000000;

    private final ServerSocket serverSocket;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final List<String> feedbacks = new CopyOnWriteArrayList<>();
    private final AtomicInteger heartbeats = new AtomicInteger();
    private final AtomicInteger logins = new AtomicInteger();
    private final AtomicInteger pushIds = new AtomicInteger(1000);

    /** Starts on the loopback address; port 0 picks a free port. */
    public LocalPushServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "LocalPushServer");
        accept.setDaemon(true);
        accept.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** Points the app's push connection at this server. */
    public void applySettings() {
        System.setProperty("yuqing.push.host", "127.0.0.1");
        System.setProperty("yuqing.push.port", String.valueOf(getPort()));
    }

    public int heartbeatCount() {
        return heartbeats.get();
    }

    public int loginCount() {
        return logins.get();
    }

    public List<String> feedbacks() {
        return feedbacks;
    }

    /** True when a logged-in connection has bound the app. */
    public boolean isBound(String appId) {
        for (Connection c : connections) {
            if (c.bound.containsKey(appId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a push message to every connection that has bound the app. The message gets an ID and
     * the APPID. Returns the number of connections it went to.
     */
    public int push(String appId, String title, String desc, JSONObject appMsg) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("ID", String.valueOf(pushIds.incrementAndGet()));
        msg.put("APPID", appId);
        msg.put("TITLE", title);
        msg.put("DESC", desc);
        if (appMsg != null) {
            msg.put("APPMSG", appMsg);
        }
        int sent = 0;
        for (Connection c : connections) {
            if (c.bound.containsKey(appId)) {
                c.send(0, TYPE_PUSH, 0, msg.toString(), "");
                sent++;
            }
        }
        return sent;
    }

    /** Drops every open connection, as a server restart would. */
    public void dropConnections() {
        for (Connection c : connections) {
            c.close();
        }
    }

    @Override
    public void close() {
        dropConnections();
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Connection c = new Connection(socket);
                connections.add(c);
                Thread t = new Thread(c, "LocalPushServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads one frame's body, or returns null at the end of the stream. */
    static byte[] readFrame(InputStream in) throws IOException {
        int flags = 0;
        while (flags < 4) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            flags = (b == 0xFD) ? flags + 1 : 0;
        }
        byte[] rest = readFully(in, 9);
        if (rest == null || rest[8] != 0) {
            return null;
        }
        int length = Integer.parseInt(new String(rest, 0, 8, StandardCharsets.US_ASCII), 16);
        return readFully(in, length);
    }

    /** Frames a body: 4 x 0xFD, the length as 8 hex digits padded with '0', then 0. */
    static byte[] frame(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 4; i++) {
            out.write(0xFD);
        }
        String len = Integer.toHexString(body.length);
        for (int i = len.length(); i < 8; i++) {
            out.write('0');
        }
        out.write(len.getBytes(StandardCharsets.US_ASCII), 0, len.length());
        out.write(0);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] buf = new byte[length];
        int count = 0;
        while (count < length) {
            int n = in.read(buf, count, length - count);
            if (n < 0) {
                return null;
            }
            count += n;
        }
        return buf;
    }

    static int readInt(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
    }

    static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >>> 8);
        out.write(v >>> 16);
        out.write(v >>> 24);
    }

    private final class Connection implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        private final Map<String, String> bound = new ConcurrentHashMap<>();
        private volatile boolean loggedIn;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try {
                InputStream in = socket.getInputStream();
                byte[] body;
                while ((body = readFrame(in)) != null) {
                    handle(body);
                }
            } catch (Exception ignored) {
            } finally {
                close();
            }
        }

        /** Head: id, type, subtype, data length, text length, flag; then the text and the data. */
        private void handle(byte[] body) throws Exception {
            if (body.length < 24) {
                return;
            }
            int id = readInt(body, 0);
            int type = readInt(body, 4);
            int subtype = readInt(body, 8) & 0xFFFF;
            int textLength = readInt(body, 16);
            String text = new String(body, 24, Math.min(textLength, body.length - 24), StandardCharsets.UTF_8);
            if (type == TYPE_HEARTBEAT) {
                heartbeats.incrementAndGet();
                send(id, type, 0, "{\"CODE\":0}", "");
            } else if (type == TYPE_FEEDBACK) {
                feedbacks.add(text);
            } else if (type == TYPE_REQUEST) {
                send(id, type, subtype, answer(subtype, text).toString(), "");
            }
        }

        /** Subtypes: 0 login, 1 bind, 2 unbind, 3 add tag, 4 delete tag. */
        private JSONObject answer(int subtype, String text) throws Exception {
            JSONObject reply = new JSONObject();
            if (subtype == 0) {
                JSONObject auth = new JSONObject(text);
                loggedIn = auth.optString("DEVID").length() > 0 && auth.optString("CERT").length() > 0;
                if (loggedIn) {
                    logins.incrementAndGet();
                }
                return reply.put("CODE", loggedIn ? 0 : 1);
            }
            if (!loggedIn) {
                return reply.put("CODE", 2);
            }
            if (subtype == 1) {
                if (text.startsWith("[")) {
                    JSONArray all = new JSONArray(text);
                    for (int i = 0; i < all.length(); i++) {
                        bind(all.getJSONObject(i));
                    }
                    return reply.put("CODE", 0);
                }
                JSONObject client = new JSONObject(text);
                return reply.put("CODE", bind(client) ? 0 : 3).put("APPID", client.optString("APPID"));
            }
            String appId = new JSONObject(text).optString("APPID");
            if (!bound.containsKey(appId)) {
                return reply.put("CODE", 4).put("APPID", appId);
            }
            if (subtype == 2) {
                bound.remove(appId);
            }
            return reply.put("CODE", 0).put("APPID", appId);
        }

        private boolean bind(JSONObject client) {
            String appId = client.optString("APPID");
            String uid = client.optString("UID");
            if (appId.isEmpty() || uid.isEmpty()) {
                return false;
            }
            bound.put(appId, uid);
            return true;
        }

        /** A reply or push: head, text, an empty 24-byte block, data. */
        synchronized void send(int id, int type, int subtype, String text, String data) throws IOException {
            byte[] t = text.getBytes(StandardCharsets.UTF_8);
            byte[] d = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            writeInt(body, id);
            writeInt(body, type);
            writeInt(body, CHARSET_UTF8 | subtype);
            writeInt(body, d.length);
            writeInt(body, t.length);
            writeInt(body, 0xFF00);
            body.write(t, 0, t.length);
            body.write(new byte[24], 0, 24);
            body.write(d, 0, d.length);
            out.write(frame(body.toByteArray()));
            out.flush();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
