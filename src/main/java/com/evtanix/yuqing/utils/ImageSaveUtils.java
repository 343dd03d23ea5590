/*
 * Saves a bitmap as a full-quality JPEG in the device gallery under DCIM/<package name>. Before
 * Android 10 it writes a file directly and asks the media scanner to index it. From Android 10 on
 * it inserts a pending MediaStore record, streams the image into it, then clears the pending mark,
 * deleting the record if writing throws. Every save also records its time with
 * ScreenshotObserverManager.
 */
package com.evtanix.yuqing.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具类
 */
public class ImageSaveUtils {

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static ContentValues createImageContentValues(Context context) {
        ContentValues contentValues = new ContentValues();
        // The display name is the current time in milliseconds. DATE_TAKEN is also in
        // milliseconds, while DATE_MODIFIED and DATE_ADDED are in seconds.
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        // A pending item stays hidden from other apps until IS_PENDING is set back to 0 after the
        // write.
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        return contentValues;
    }


    /**
     * 保存图片位图
     */
    public static boolean saveBitmap(final Context context, Bitmap bmp) {
        if (bmp == null) {
            return false; // 无法获取图片
        }

        // 记录最后保存时间
        ScreenshotObserverManager.setLastSaveTime(System.currentTimeMillis());

        // 在 Android 10 及以上版本使用 MediaStore
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToFile(context, bmp);
        } else {
            return saveBitmapToMediaStore(context, bmp);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private static boolean saveBitmapToMediaStore(Context context, Bitmap bmp) {
        Uri collection;
        // Uses the external collection only when external storage is mounted, and the internal one
        // otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            collection = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }

        ContentValues contentValues = createImageContentValues(context);
        Uri uri = context.getContentResolver().insert(collection, contentValues);

        // A failed insert gives false before any stream is opened.
        if (uri == null) {
            return false;
        }

        OutputStream outputStream = null;
        try {
            outputStream = context.getContentResolver().openOutputStream(uri);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            // The values are cleared so the update changes only IS_PENDING, which makes the
            // finished image visible.
            contentValues.clear();
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
            return true;
        } catch (Exception e) {
            // 写入失败时删除已插入的记录
            context.getContentResolver().delete(uri, null, null);
            e.printStackTrace();
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 保存到本地文件
     */
    private static boolean saveBitmapToFile(Context context, Bitmap bmp) {
        // DCIM/{packageName}/{systemTime}.jpg;
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Builds DCIM/<package name>/<millis>.jpg; the package folder is created below if it does
        // not exist.
        file = new File(file, context.getPackageName() + File.separator
                + System.currentTimeMillis() + ".jpg");

        boolean success = false;
        // 保存文件
        OutputStream outputStream = null;
        try {
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // The result of compress decides the return value; the bitmap is then recycled, so on
            // this path the caller must not use it again.
            success = bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 通知图库更新
        MediaScannerConnection.scanFile(context, new String[]{ file.getAbsolutePath()}, new String[]{"image/*"},
                (path, uri) -> Log.d("SaveUtils", "saveImgToAlbum: " + path + " " + uri));
        return success;
    }

}
