/*
 * Crops a bitmap to its centred square, paints it as a circle and can add a ring-shaped border,
 * for use as a Glide transformation. The border width and resolved border color are set once in
 * the constructor and feed both the drawing and the cache identity (disk key, equals and
 * hashCode).
 */
package com.evtanix.yuqing.widget.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCrop extends BitmapTransformation {

    private float borderWidth;
    private Paint borderPaint;
    //Glide 做cache时使用
    private final String cacheKey = CircleCrop.class.getName();

    public CircleCrop(float borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setDither(true);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The requested output size is ignored, so the result's side always equals the shorter
        // side of the source.
        return circleCrop(bitmapPool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {

        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square on the longer axis; for a 400x300 source, size is 300, x
        // is 50 and y is 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        // A stroke straddles its path, so shrinking the radius by half the border width keeps the
        // ring inside the bitmap; with r 150 and width 4, the path radius is 148 and the stroke
        // covers 146 to 150.
        canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key and equality depend on the class, the border width and the border color.
        messageDigest.update((cacheKey + "|" + borderWidth + "|" + borderPaint.getColor()).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        // Glide's memory cache matches transformations by equals and hashCode, so both compare the
        // same width and color that go into the disk key.
        return obj instanceof CircleCrop
                && Float.compare(((CircleCrop) obj).borderWidth, borderWidth) == 0
                && ((CircleCrop) obj).borderPaint.getColor() == borderPaint.getColor();
    }

    @Override
    public int hashCode() {
        return (cacheKey.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderPaint.getColor();
    }
}
