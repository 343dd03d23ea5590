/*
 * Compresses a byte array in memory into GZIP format. It returns null instead of throwing when
 * compression fails, including when the array is null.
 */
package com.zenvivo.android.b2c.tools.loggerupload.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class ZipUtils {
    public static byte[] gZip(byte[] data) {
        byte[] compressed = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzipOS = new GZIPOutputStream(bos);
            gzipOS.write(data);
            // finish() writes the GZIP trailer before the buffer is read.
            gzipOS.finish();
            gzipOS.close();
            compressed = bos.toByteArray();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return compressed;
    }
}
