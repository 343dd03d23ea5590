/*
 * Bitmap helpers that crop to an aspect ratio, compress to a byte budget, load from a URL or path,
 * read EXIF rotation, and resolve content and file URIs to paths. The compression chain runs
 * compressFileToSize, compressFileWithDefaults, compressFileWithOptions, loadBitmap and
 * compressToBytes, with resize and cropToRatio used when a ratio is given. The integer masks on
 * compressFileWithDefaults and resize only pick default arguments, and the marker parameters are
 * never read.
 */
package com.evtanix.yuqing.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evtanix.yuqing.MainApplication;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 图片压缩
 * desc: 图片处理工具类
 */
public final class ImageUtils {
    public static final ImageUtils instance = new ImageUtils();

    private ImageUtils() {
    }

    /**
     * 按比例裁减图片
     * @param source 图片
     * @param ratio 图片比例
     * @param config 图片格式
     * @return 裁剪后的图片
     */
    public Bitmap cropToRatio(@Nullable Bitmap source, float ratio, Bitmap.Config config) {
        if (source == null) return null;
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;

        float curRatio = 1.0f * srcWidth / srcHeight;
        // A ratio within 0.02 of the target counts as a match and returns the source itself; for a
        // target of 1.0 that covers 0.98 to 1.02.
        if (curRatio <= ratio + 0.02 && curRatio >= ratio - 0.02) return source;
        // 按比例计算裁剪大小
        if (curRatio > ratio) {
            // A wider image keeps its height and loses width; a taller one keeps its width and
            // loses height. For example, 1000x500 cropped to 1.0 becomes 500x500.
            cropWidth = (int)(srcHeight * ratio);
        } else {
            cropHeight = (int)(srcWidth / ratio);
        }
        Rect rect = new Rect();
        // The rect has the full source size, shifted by half the trimmed amount, so drawing into
        // it centres the source and clips its edges. For 1000x500 cropped to 500x500 it is (-250,
        // 0, 750, 500).
        rect.left = (int)((cropWidth - srcWidth) / 2.0f);
        rect.top = (int)((cropHeight - srcHeight) / 2.0f);
        rect.right = rect.left + srcWidth;
        rect.bottom = rect.top + srcHeight;

        // 裁剪
        Bitmap dstBitmap = Bitmap.createBitmap(cropWidth, cropHeight, config != null ? config : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // A null config falls back to RGB_565, which has no alpha. Filtering and anti-aliasing
        // smooth the drawing, and the source is not recycled.
        canvas.drawBitmap(source, null, rect, paint);
        return dstBitmap;
    }

    /**
     * 根据uri的scheme（content或file）获取对应的文件
     */
    public File getFileFromUri(@NotNull Activity activity, @NotNull Uri uri) {
        File ret = null;
        // A content URI is resolved through the "_data" column of the first row. A missing column,
        // an empty cursor or a null value yields null.
        if (uri.getScheme() != null && "content".compareTo(uri.getScheme()) == 0) {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                String path = null;
                try {
                    int index = cursor.getColumnIndex("_data");
                    if (cursor.moveToFirst() && index >= 0) {
                        path = cursor.getString(index);
                    }
                } finally {
                    // The cursor is closed even if reading the column throws.
                    cursor.close();
                }
                if (path != null) {
                    ret = new File(path);
                }
            }
        } else if (uri.getScheme() != null && "file".compareTo(uri.getScheme()) == 0) {
            // A file URI gives its path directly; any other scheme, or a null one, returns null.
            String path = uri.getPath();
            if (path != null) {
                ret = new File(path);
            }
        }
        return ret;
    }

    @SuppressLint("NewApi")
    public static byte[] compressToBytes(@Nullable Bitmap sourceBitmap, int maxSize, @Nullable Float ratio,
                                       @Nullable Integer defaultQuality) {
        if (sourceBitmap == null) return null;
        Bitmap tempBitmap = null;

        // 如果设置图片比例，则按比例裁剪
        if (ratio != null) {
            // Mask 4 makes resize crop into RGB_565.
            tempBitmap = resize(instance, sourceBitmap, ratio, null, 4, null);
        } else {
            tempBitmap = sourceBitmap;
        }
        if (tempBitmap == null) return null;
        // When cropping produced a new bitmap, the input is recycled, and the loop below recycles
        // each bitmap it replaces. Callers must therefore not reuse the bitmap they passed in.
        if (!tempBitmap.equals(sourceBitmap)) {
            sourceBitmap.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // defaultQuality is unboxed here, so it must be non-null; compressFileToSize supplies 100
        // through its mask.
        int quality = defaultQuality;
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 第一次先压缩，如果小于最大限制，直接返回
        if (baos.size() < maxSize) {
            // If the first pass already fits, maxSize drops to that size and the loop below does
            // not run.
            maxSize = baos.size();
        }
        Log.d("compress", "第一次质量压缩后图片大小(" + "size=" + (baos.size() / 1024.0) + " Kb, quality="
                + quality + ",maxSize " + maxSize + "    tempBitmap.bytes " + tempBitmap.getByteCount() + "    baos.size() " + baos.size() + ")");
        while (baos.size() > maxSize) {
            Log.d("compress", "第一次压缩后仍旧大于maxSize " + (maxSize / 1024.0) + " KB  quality = " + quality + " baos.size() " + baos.size() + "  maxSize " + maxSize);
            Matrix matrix = new Matrix();
            // The scale is the square root of maxSize divided by the pixel count, capped at 0.9 so
            // each pass shrinks by at least 10 percent. A 1000x1000 bitmap with maxSize 200000
            // scales by about 0.447, to 447x447. A 400x400 bitmap gets the 0.9 cap. Only the
            // dimensions shrink; the quality stays fixed.
            float scale = (float)Math.sqrt(1.0f / (1.0f * tempBitmap.getWidth() * tempBitmap.getHeight() / maxSize));
            if (scale > 0.9f) {
                scale = 0.9f;
            }
            matrix.setScale(scale, scale);

            Bitmap result = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
            if (!result.equals(tempBitmap)) {
                tempBitmap.recycle();
            }
            tempBitmap = result;
            // 清空baos然后再重新进行压缩
            baos.reset();
            result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            Log.d("compress", "矩阵压缩后分辨率及大小(width=" + result.getWidth() + ", height=" + result.getHeight() + ", size " + (baos.size() / 1024.0) + " Kb  maxSize " + (maxSize / 1024.0) + ") Kb");
        }

        // The last encoded JPEG is returned, and the final bitmap is not recycled.
        final byte[] bytes = baos.toByteArray();

        // 释放对象
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * 从网络地址或本地路径加载图片
     * @param config 图片格式参数
     */
    public static Bitmap loadBitmap(@NotNull String urlOrFilePath, Bitmap.Config config) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        // Any exception while opening or decoding is swallowed, and the method returns null.
        try {
            BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
            factoryOptions.inPreferredConfig = config;
            // Strings starting with "http" are opened as URLs; everything else, the empty string
            // included, goes to decodeFile.
            if (urlOrFilePath.length() > 0 && urlOrFilePath.startsWith("http")) {
                URL url = new URL(urlOrFilePath);
                inputStream = url.openStream();
                bitmap = BitmapFactory.decodeStream(inputStream, null, factoryOptions);
                inputStream.close();
            } else {
                bitmap = BitmapFactory.decodeFile(urlOrFilePath, factoryOptions);
            }
        } catch (Exception e) {
        } finally {
            // A failure to close the stream is rethrown unchecked through sneakyThrow instead of
            // returning the bitmap.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // 关闭失败时原样抛出，不声明受检异常
                    throw ImageUtils.<RuntimeException>sneakyThrow(e);
                }
            }
        }
        return bitmap;
    }

    @SuppressLint("NewApi")
    public static byte[] compressFileWithOptions(@NotNull String urlOrFilePath, @Nullable Float ratio,
                                              int maxSize, @Nullable Integer quality, Bitmap.Config config) {
        Bitmap source = loadBitmap(urlOrFilePath, config);
        // A failed load passes null, and compressToBytes then returns null.
        return compressToBytes(source, maxSize, ratio, quality);
    }

    /**
     * 按掩码填充默认参数：比例为空、质量100、格式 RGB_565
     */
    public static byte[] compressFileWithDefaults(String urlOrFilePath, Float ratio, int maxSize, Integer quality,
                                                  Bitmap.Config config, int mask, Object marker) {
        // Bit 2 drops the ratio, bit 8 forces quality 100 and bit 0x10 forces RGB_565; other bits
        // have no effect here.
        return compressFileWithOptions(urlOrFilePath, (mask & 2) != 0 ? null : ratio, maxSize,
                (mask & 8) != 0 ? Integer.valueOf(100) : quality,
                (mask & 0x10) != 0 ? Bitmap.Config.RGB_565 : config);
    }

    @SuppressLint("NewApi")
    public static byte[] compressFileToSize(@NotNull String urlOrFilePath, int maxSize) {
        // Mask 26 is 2+8+0x10, so the image loads in RGB_565 with no crop and quality 100, and
        // only its dimensions shrink to meet maxSize.
        return compressFileWithDefaults(urlOrFilePath, null, maxSize, null, null, 26, null);
    }

    /**
     * 按比例裁减图片，掩码指定时默认格式 RGB_565
     * @param sourceBitmap 图片
     * @param ratio 图片比例
     * @param config 图片格式
     * @return 裁剪后的图片
     */
    @Nullable
    public static Bitmap resize(ImageUtils imageUtils, Bitmap sourceBitmap,
                             float ratio, Bitmap.Config config, int mask, Object marker) {
        // Bit 4 forces RGB_565. Without it the given config, possibly null, reaches cropToRatio,
        // which also falls back to RGB_565.
        return imageUtils.cropToRatio(sourceBitmap, ratio, (mask & 4) != 0 ? Bitmap.Config.RGB_565 : config);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so a checked exception can leave without a
        // throws clause; the declared return value is never produced.
        throw (T) thrown;
    }

    /**
     * Builds a box covering three quarters of the screen, centred and in the image's aspect ratio,
     * returned as "left, top, right, bottom".
     */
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
        // Wide or square images take 3/4 of the screen width. Tall images take 3/4 of the screen
        // height, capped by the width limit. On a 1080x1920 screen, a 4000x3000 image gives
        // 810x607 and "135, 656, 945, 1263". Zero for both sizes divides by zero and throws.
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
            // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. Mirrored or missing
            // orientations, and any read error, give 0.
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
        // For 90 or 270 degrees the result has width and height swapped, and the target is not
        // recycled.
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
            // The context must be an Activity for this cast to succeed. The activity manages the
            // cursor from managedQuery, so it is not closed here.
            Cursor cursor = ((Activity) context).managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws when the provider has no data column.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(columnIndex);
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            // Any scheme other than content or file returns null.
            filePath = uri.getPath();
        }
        return filePath;
    }
}
