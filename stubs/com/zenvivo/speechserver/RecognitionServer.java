/*
 * Stand-in for the speech recognition server: not the real service. It speaks the framing of
 * com.zenvivo.recognize.library.session.RecognitionSession (8-byte header: type, three zero bytes,
 * total length little-endian): 40 the credentials, 41 a PCM frame, 42 the end of the audio. It
 * answers each with a JSON {"code", "message", "text"}: the credentials must be there, and the
 * text is what ToneCodec reads from all the audio heard so far. It listens on this machine and
 * points the settings speech.recognition.host and speech.recognition.port at itself.
 */
package com.zenvivo.speechserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class RecognitionServer extends LoopbackServer {
    private RecognitionServer() throws IOException {
        super("recognition");
    }

    public static RecognitionServer start() throws IOException {
        RecognitionServer s = new RecognitionServer();
        s.listen("speech.recognition.host", "speech.recognition.port");
        return s;
    }

    private static byte[] reply(int type, int code, String message, String text) throws JSONException {
        byte[] body = new JSONObject().put("code", code).put("message", message).put("text", text)
                .toString().getBytes(StandardCharsets.UTF_8);
        return SynthesisServer.packet(type, 0, body);
    }

    @Override
    void serve(Socket socket) {
        boolean authorised = false;
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[8];
            while (true) {
                in.readFully(header);
                int length = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(4) - 8;
                byte[] body = new byte[Math.max(0, length)];
                in.readFully(body);
                int type = header[0];
                if (type == 40) {
                    JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    authorised = !request.optString("appId").isEmpty() && !request.optString("appKey").isEmpty();
                    out.write(reply(40, authorised ? 0 : -2101, authorised ? "" : "权限校验未通过", ""));
                } else if (!authorised) {
                    out.write(reply(type, -2104, "未申请令牌的非法操作", ""));
                } else {
                    audio.write(body);
                    out.write(reply(type, 0, "", ToneCodec.decode(audio.toByteArray(), audio.size())));
                }
                out.flush();
            }
        } catch (IOException | JSONException | RuntimeException e) {
            // the client closed the connection
        }
    }
}
