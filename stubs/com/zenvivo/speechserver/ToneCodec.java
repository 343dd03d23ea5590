/*
 * Stand-in for the speech servers' voice: not the real engine. The local synthesis server turns
 * text into audio with it and the local recognition server turns that audio back into text.
 * Each UTF-16 character becomes four tones of 50 ms, one per 4-bit digit, at 1000 + 250 * digit Hz
 * (16 kHz, 16-bit mono PCM); reading a tone counts its zero crossings.
 */
package com.zenvivo.speechserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ToneCodec {
    public static final int SAMPLE_RATE = 16000;
    private static final int TONE = 800;
    private static final short LEVEL = 8000;

    private ToneCodec() {
    }

    /** 16-bit little-endian PCM for the text. */
    public static byte[] encode(String text) {
        ByteBuffer out = ByteBuffer.allocate(text.length() * 4 * TONE * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (char c : text.toCharArray()) {
            for (int shift = 12; shift >= 0; shift -= 4) {
                double freq = 1000 + 250 * ((c >> shift) & 0xF);
                for (int i = 0; i < TONE; i++) {
                    out.putShort((short) (LEVEL * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE)));
                }
            }
        }
        return out.array();
    }

    /** The same audio as a WAV file, which is what the synthesis server sends. */
    public static byte[] wav(String text) {
        byte[] pcm = encode(text);
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(h.array(), 0, 44);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    /** Reads the characters in the PCM heard so far; silence before the first tone is skipped. */
    public static String decode(byte[] pcm, int length) {
        ByteBuffer in = ByteBuffer.wrap(pcm, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        short[] samples = new short[length / 2];
        in.asShortBuffer().get(samples);
        int start = 0;
        while (start < samples.length && Math.abs(samples[start]) < 100) {
            start++;
        }
        start = Math.max(0, start - 1);
        StringBuilder text = new StringBuilder();
        int code = 0;
        int digits = 0;
        for (int at = start; at + TONE <= samples.length; at += TONE) {
            int crossings = 0;
            long energy = 0;
            for (int i = at; i < at + TONE; i++) {
                energy += Math.abs(samples[i]);
                if (i > at && (samples[i - 1] < 0) != (samples[i] < 0)) {
                    crossings++;
                }
            }
            if (energy / TONE < 100) {
                break;
            }
            double freq = crossings * SAMPLE_RATE / (2.0 * TONE);
            int digit = (int) Math.round((freq - 1000) / 250);
            code = code << 4 | Math.max(0, Math.min(15, digit));
            if (++digits == 4) {
                text.append((char) code);
                code = 0;
                digits = 0;
            }
        }
        return text.toString();
    }
}
