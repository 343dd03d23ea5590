/*
 * Tests the push packet parser and a client's tag list. packet lays out a packet byte by byte, so
 * each case can change one field, cut the packet short or change the text encoding, and
 * parseReceivedData either returns the parsed struct or null.
 */
package com.evtanix.android.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.android.pushservice.Client;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Rules of the push protocol: which packets are accepted and how their text is decoded; the tag
 * lists a client keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveDataParserTest {

    /** Head (id, type, subtype, data length, text length, flag), text, 24-byte block, data. */
    private static byte[] packet(int id, int type, int subtype, byte[] text, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each head int is written little-endian, low byte first, since
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits; six ints make a 24-byte
        // head.
        for (int v : new int[]{id, type, subtype, data.length, text.length, 0xFF00}) {
            out.write(v);
            out.write(v >>> 8);
            out.write(v >>> 16);
            out.write(v >>> 24);
        }
        out.write(text, 0, text.length);
        out.write(new byte[24], 0, 24);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    @Test
    public void pushPacketsPassIncompleteOrUnrequestedRepliesDoNotAndTheCharsetBitPicksTheDecoding() {
        ConnectionManager.ReceiveDataParser parser = new ConnectionManager().new ReceiveDataParser();
        byte[] push = packet(7, 1, 0x10000000, "{\"APPID\":\"204\"}".getBytes(Charset.forName("UTF-8")), "x".getBytes());

        StuffBaseStruct parsed = parser.parseReceivedData(push, 0, push.length, 1);
        assertEquals("{\"APPID\":\"204\"}", parsed.getContent());
        assertEquals("x", parsed.getExtraData());
        assertEquals(7, parsed.getPackageId());
        // One byte short of the full length, or only 20 bytes (less than the 24-byte head), yields
        // null rather than a partial struct.
        assertNull(parser.parseReceivedData(push, 0, push.length - 1, 1));
        assertNull(parser.parseReceivedData(Arrays.copyOf(push, 20), 0, 20, 1));

        // The same layout with type 524288 is a reply the parser has not asked for, so it yields
        // null.
        byte[] reply = packet(5, 524288, 0x10000000, "{\"CODE\":0}".getBytes(), new byte[0]);
        assertNull(parser.parseReceivedData(reply, 0, reply.length, 1));

        // Subtype 0 clears the 0x10000000 bit, so the text is decoded as GB2312 instead of UTF-8.
        byte[] gb = packet(8, 1, 0, "舆情".getBytes(Charset.forName("GB2312")), new byte[0]);
        assertEquals("舆情", parser.parseReceivedData(gb, 0, gb.length, 1).getContent());
    }

    @Test
    public void clientTagsMergeWithoutRepeatsAndDeleteOnlyTheNamedTag() {
        Client client = new Client();
        client.mergeTags("a");
        client.mergeTags("b");
        client.mergeTags("a");
        // A tag containing a space is not merged, and the repeat of a is ignored, leaving a,b.
        client.mergeTags("c d");
        assertEquals("a,b", client.getTags());
        client.delTags("a");
        assertEquals("b", client.getTags());
        client.delTags("x");
        assertEquals("b", client.getTags());
        client.delTags("b");
        // Deleting the last tag leaves null, not an empty string.
        assertNull(client.getTags());
    }
}
