package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.evtanix.yuqing.MainApplication;

/**
 * desc: 图片处理工具类
 */

public class ImageUtils2 {

    public static String getCropRect(int or_width, int or_height) {
        Resources resources = MainApplication.getApplication().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int left = 0;
        int top = 0;
        int right = 1;
        int bottom = 1;

        int width = 0;
        int height = 0;
        if (or_width >= or_height) {
            width = (screenWidth * 3) / 4;
            height = (width * or_height) / or_width;
        } else {
            height = (screenHeight * 3) / 4;
            width = (height * or_width) / or_height;

            if (width > (screenWidth * 3) / 4) {
                width = (screenWidth * 3) / 4;
                height = (width * or_height) / or_width;
            }
        }

        left = (screenWidth - width) / 2;
        top = (screenHeight - height) / 2;

        right = left + width;
        bottom = top + height;
        StringBuilder sb = new StringBuilder();
        sb.append(left).append(", ").append(top).append(", ").append(right).append(", ").append(bottom);
        return sb.toString();
    }


    public static int getExifRotation(String filepath) {
        int degree = 0;
        try {
            ExifInterface e = new ExifInterface(filepath);
            int ori = e.getAttributeInt("Orientation", 1);
            switch (ori) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
                default:
                    degree = 0;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int degree, Bitmap target) {
        Matrix matrix = new Matrix();
        matrix.postRotate((float) degree);
        return Bitmap.createBitmap(target, 0, 0, target.getWidth(), target.getHeight(), matrix, true);
    }

    /**
     * 根据 uri 对象返回文件路径
     *
     * @param context 上下文
     * @param uri     uri 对象
     * @return 返回绝对路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = ((Activity) context).managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(columnIndex);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        }
        return filePath;
    }

}
