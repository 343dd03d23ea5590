/*
 * Renders text as a black-on-white QR code bitmap with ZXing. The character set is chosen from the
 * text, the encoder returns a module matrix with no quiet-zone margin, and each cell becomes one
 * ARGB pixel. Null input or an encoding failure returns null instead of throwing.
 */
package com.evtanix.yuqing.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * description: 二维码辅助
 * <p>
 */
public final class QrCodeUtils {

    private static final String TAG = "";

    public static Bitmap encodeQrBitmap(String line, int dimension) {
        if (line == null) {
            Log.w(TAG, TAG + "_encodeAsBitmap(): return null cause contents is null");
            return null;
        }

        String charSet = guessCharset(line);
        Log.i(TAG, TAG + "_encodeAsBitmap(): start do qr code encoder with char set = "
                + charSet + ", dimension = " + dimension
                + ", content lenth = " + line.length());

        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, charSet);
        hints.put(EncodeHintType.MARGIN, 0);

        long t = System.currentTimeMillis();
        BitMatrix result;
        try {
            result = new MultiFormatWriter().encode(line, BarcodeFormat.QR_CODE,
                    dimension, dimension, hints);
        } catch (IllegalArgumentException | WriterException iae) {
            Log.w(TAG, TAG + "_encodeAsBitmap(): return null cause qr encode occur exception : "
                    + iae.getMessage());
            return null;
        }

        // The size is read from the matrix because ZXing enlarges it beyond the requested
        // dimension when that dimension is too small for the content.
        int width = result.getWidth();
        int height = result.getHeight();
        Log.i(TAG, TAG + "_encodeAsBitmap(): encode take time = " + (System.currentTimeMillis() - t)
                + " and the bit matrix size : [" + width + ", height = " + height + "]");
        t = System.currentTimeMillis();
        // Pixels are stored row by row: for width 200, cell (3, 2) lands at 2*200+3 = 403, which
        // matches the stride given to setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Log.i(TAG, TAG + "_encodeAsBitmap(): 二值化耗时-> " + (System.currentTimeMillis() - t));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Any character above 0xFF requires UTF-8; otherwise ISO-8859-1 covers every character. For
     * example, "café" stays ISO-8859-1 while a CJK character switches to UTF-8, and empty input
     * gives ISO-8859-1.
     */
    public static String guessCharset(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return "ISO-8859-1";
    }

}
