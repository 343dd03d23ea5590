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

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class RecognitionServer extends LoopbackServer {
    private RecognitionServer() throws IOException {
        super("recognition", 40);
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
    void answer(Connection c, int type, byte[] body, OutputStream out) throws IOException, JSONException {
        if (type == 40) {
            out.write(reply(40, c.authorised ? 0 : -2101, c.authorised ? "" : "权限校验未通过", ""));
        } else if (!c.authorised) {
            out.write(reply(type, -2104, "未申请令牌的非法操作", ""));
        } else {
            c.audio.write(body);
            out.write(reply(type, 0, "", ToneCodec.decode(c.audio.toByteArray(), c.audio.size())));
        }
    }
}
