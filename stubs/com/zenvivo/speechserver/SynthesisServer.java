/*
 * Stand-in for the speech synthesis server (TCP, port 6002 in the SDK): not the real service.
 * It speaks the framing of com.zenvivo.synthesize.library.session.SocketSession: an 8-byte header
 * (order, message type, compression, padding, total length little-endian) and a payload. Order 30
 * carries the token request {appId, appKey, ...}, 31 a text {sum, order, text}, 32 a stop. Replies
 * are read by SynthesisEngine: a JSON {"code"} for 30, and for 31 the text's audio (ToneCodec) in
 * parts of up to eight characters, or a JSON error. It listens on this machine and points the
 * settings speech.synthesis.host and speech.synthesis.port at itself.
 */
package com.zenvivo.speechserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class SynthesisServer extends LoopbackServer {
    static final int CHARS_PER_PART = 8;

    private SynthesisServer() throws IOException {
        super("synthesis", 30);
    }

    public static SynthesisServer start() throws IOException {
        SynthesisServer s = new SynthesisServer();
        s.listen("speech.synthesis.host", "speech.synthesis.port");
        return s;
    }

    static byte[] packet(int order, int type, byte[] body) {
        return ByteBuffer.allocate(8 + body.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) order).put((byte) type).put((byte) 0).put((byte) 0)
                .putInt(8 + body.length).put(body).array();
    }

    private static byte[] json(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).toString()
                .getBytes(StandardCharsets.UTF_8);
    }

    @Override
    void answer(Connection c, int order, byte[] body, OutputStream out) throws IOException, JSONException {
        if (order == 30) {
            out.write(packet(30, 0x30, c.authorised ? json(0, "") : json(-2101, "权限校验未通过")));
        } else if (order == 31) {
            String text = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("text").trim();
            if (!c.authorised) {
                out.write(packet(31, 0x30, json(-2104, "未申请令牌的非法操作")));
            } else if (text.isEmpty()) {
                out.write(packet(31, 0x30, json(-2304, "传输文本数据为空异常")));
            } else {
                int parts = (text.length() + CHARS_PER_PART - 1) / CHARS_PER_PART;
                for (int i = 0; i < parts; i++) {
                    String piece = text.substring(i * CHARS_PER_PART, Math.min(text.length(), (i + 1) * CHARS_PER_PART));
                    byte[] audio = ToneCodec.wav(piece);
                    byte[] body31 = ByteBuffer.allocate(4 + audio.length).order(ByteOrder.LITTLE_ENDIAN)
                            .putShort((short) (i + 1)).putShort((short) parts).put(audio).array();
                    out.write(packet(31, 0x31, body31));
                }
            }
        }
    }
}
