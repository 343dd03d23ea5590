/*
 * Compresses and decompresses byte arrays entirely in memory with the GZIP format, so
 * unGZip(gZip(x)) gives back x. Any failure, including null input or data that is not valid GZIP,
 * is logged through HXMonitorLogger and yields null rather than an exception.
 */
package com.evtanix.android.monitor.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 使用Gzip压缩解压
 */
public final class HXGZipUtils {

    private static final String TAG = "Monitor.GZip";
    
    private static final int ONE_KILOBYTE = 1024;

    private HXGZipUtils() {
    }

    /**
     * 进行gZip压缩
     */
    public static byte[] gZip(byte[] origin) {
        byte[] compressed = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(bos);
            gzip.write(origin);
            // finish and close push the remaining deflated data and the GZIP trailer into bos, so
            // the array is taken only afterwards.
            gzip.finish();
            gzip.close();
            compressed = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        }
        return compressed;
    }

    /**
     * 进行解压
     */
    public static byte[] unGZip(byte[] compressed) {
        byte[] decompressed = null;
        GZIPInputStream gis = null;
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(compressed);
            gis = new GZIPInputStream(bis);
            byte[] buf = new byte[ONE_KILOBYTE];
            int len;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the decompressed stream in chunks of at most 1024 bytes until read returns -1
            // at end of stream.
            while ((len = gis.read(buf, 0, ONE_KILOBYTE)) != -1) {
                bos.write(buf, 0, len);
            }
            decompressed = bos.toByteArray();
            bos.flush();
            bos.close();
            gis.close();
            bis.close();
        } catch (Exception e) {
            HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
        } finally {
            // Closes the stream when an exception skipped the close inside the try.
            if (gis != null) {
                try {
                    gis.close();
                } catch (Exception ignored) {
                }
            }
        }
        return decompressed;
    }

}
