package com.evtanix.android.monitor.web.algorithm;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 白屏判断的一些工具类
 */
public final class WhiteScreenJudgeUtils {

    public static final WhiteScreenJudgeUtils INSTANCE = new WhiteScreenJudgeUtils();

    private WhiteScreenJudgeUtils() {

    }

    /**
     * 压缩bitmap
     *
     * @param bitmap - webview绘制bitmap
     * @param width  - 截取的宽度
     * @param height - 截取的高度
     * @param scale  - 压缩比例
     * @return - 压缩完的bitmap
     */
    public Bitmap compressBitmap(Bitmap bitmap, int width, int height, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Crops the top-left width×height area, then scales it. Width and height must fit inside
        // the source bitmap. For example, 1080×1920 at scale 0.1 gives about 108×192.
        Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return targetBitmap;
    }
}
