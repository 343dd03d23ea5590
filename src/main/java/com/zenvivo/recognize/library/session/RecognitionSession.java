package com.zenvivo.recognize.library.session;

import com.zenvivo.recognize.library.session.callback.ConnectListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * One connection to the recognition server, by default recognition-server.example:6003, else the
 * host and port that the settings speech.recognition.host and speech.recognition.port name. Every
 * packet has an 8-byte header (type, three zero bytes, total length little-endian) and a payload:
 * 40 the credentials (JSON), 41 a frame of 16 kHz 16-bit mono PCM, 42 the end of the audio. The
 * server answers 40, 41 and 42 with a JSON {"code", "message", "text"} under the same type.
 */
public class RecognitionSession {
    public static final int TYPE_INIT = 40;
    public static final int TYPE_AUDIO = 41;
    public static final int TYPE_END = 42;
    private Socket socket;
    private OutputStream out;
    private DataInputStream in;

    /** Blocks until connected or failed (5 s at most) and tells the listener which. */
    public void connect(ConnectListener listener) {
        String host = System.getProperty("speech.recognition.host", "recognition-server.example");
        int port = Integer.getInteger("speech.recognition.port", 6003);
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 5000);
            out = socket.getOutputStream();
            in = new DataInputStream(socket.getInputStream());
        } catch (IOException e) {
            close();
            listener.onFailure();
            return;
        }
        listener.onSuccess();
    }

    public synchronized void send(int type, byte[] payload) throws IOException {
        int length = 8 + payload.length;
        byte[] header = {(byte) type, 0, 0, 0, (byte) length, (byte) (length >> 8), (byte) (length >> 16), (byte) (length >> 24)};
        out.write(header);
        out.write(payload);
        out.flush();
    }

    /** The next reply, with its packet type under "type"; null once the connection has ended. */
    public JSONObject receive() {
        if (in == null) {
            return null;
        }
        try {
            byte[] header = new byte[8];
            in.readFully(header);
            int length = (header[4] & 0xFF | (header[5] & 0xFF) << 8 | (header[6] & 0xFF) << 16 | (header[7] & 0xFF) << 24) - 8;
            byte[] body = new byte[Math.max(0, length)];
            in.readFully(body);
            return new JSONObject(new String(body, StandardCharsets.UTF_8)).put("type", header[0]);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
