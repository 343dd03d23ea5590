package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.evtanix.yuqing.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures for sharing: a picture as it is, or a web picture with the app's QR watermark
 * band above it.
 */
public final class QrCodeSaver {

    public interface Callback {
        void onSuccess(String path);

        void onError(String message);
    }

    private QrCodeSaver() {
    }

    /** Saves the bitmap as a JPEG in the app's pictures folder. */
    public static void saveQrCode(Context context, Bitmap bitmap, Callback callback) {
        try {
            String path = save(context, bitmap);
            if (callback != null) {
                callback.onSuccess(path);
            }
        } catch (IOException | RuntimeException e) {
            if (callback != null) {
                callback.onError(e.getMessage() == null ? "save failed" : e.getMessage());
            }
        }
    }

    /**
     * Downloads the picture (call it off the main thread) and saves it, with the QR watermark band
     * on top when addQrCode is set. Gives the file path, or null when the picture can't be had.
     */
    public static String saveImageWithQrCode(Activity activity, String imageUrl, boolean addQrCode) {
        try {
            Bitmap image = Glide.with(activity.getApplicationContext()).asBitmap().load(imageUrl).submit().get();
            Bitmap out = addQrCode ? withWatermark(activity, image) : image;
            return save(activity, out);
        } catch (Exception e) {
            return null;
        }
    }

    /** The watermark scaled to the picture's width, above the picture, on white. */
    static Bitmap withWatermark(Context context, Bitmap image) {
        Bitmap mark = BitmapFactory.decodeResource(context.getResources(), R.mipmap.shuiyin);
        if (mark == null) {
            return image;
        }
        int markHeight = image.getWidth() * mark.getHeight() / mark.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(mark, image.getWidth(), Math.max(1, markHeight), true);
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight() + scaled.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(scaled, 0, 0, null);
        canvas.drawBitmap(image, 0, scaled.getHeight(), null);
        return out;
    }

    private static String save(Context context, Bitmap bitmap) throws IOException {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("no folder for pictures");
        }
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
