/*
 * Part of the speech server stand-ins (not the real services): a server socket on this machine that
 * points two settings at itself and serves each connection on its own daemon thread. Both servers'
 * packets have an 8-byte header (type first, total length little-endian at 4); a credentials packet
 * authorises its connection when it names an appId and an appKey.
 */
package com.zenvivo.speechserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

abstract class LoopbackServer implements Runnable {
    private final ServerSocket server;
    private final String name;
    private final int credentialsType;

    LoopbackServer(String name, int credentialsType) throws IOException {
        this.name = name;
        this.credentialsType = credentialsType;
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
    }

    /** Points the host and port settings at this server and starts accepting. */
    void listen(String hostProperty, String portProperty) {
        System.setProperty(hostProperty, server.getInetAddress().getHostAddress());
        System.setProperty(portProperty, String.valueOf(server.getLocalPort()));
        Thread t = new Thread(this, name + "-server");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), name + "-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Connection c = new Connection();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(4) - 8;
                byte[] body = new byte[Math.max(0, length)];
                in.readFully(body);
                if (header[0] == credentialsType) {
                    JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    c.authorised = !request.optString("appId").isEmpty() && !request.optString("appKey").isEmpty();
                }
                answer(c, header[0], body, out);
                out.flush();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // the client closed the connection
        }
    }

    /** What one connection has sent so far. */
    static class Connection {
        boolean authorised;
        final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    }

    abstract void answer(Connection c, int type, byte[] body, OutputStream out) throws IOException, JSONException;
}
