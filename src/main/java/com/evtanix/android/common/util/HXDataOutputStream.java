/*
 * A filter stream that writes ints low byte first, so 0x01020304 goes out as 04 03 02 01.
 */
package com.evtanix.android.common.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the push protocol's numbers in little-endian byte order.
 */
public class HXDataOutputStream extends FilterOutputStream {

    public HXDataOutputStream(OutputStream out) {
        super(out);
    }

    public void writeInt(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >>> 8) & 0xFF);
        out.write((v >>> 16) & 0xFF);
        out.write((v >>> 24) & 0xFF);
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Passes the whole array to the wrapped stream in one call.
        out.write(b, 0, b.length);
    }
}
