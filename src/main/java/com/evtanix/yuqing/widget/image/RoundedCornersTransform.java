/*
 * Glide transformation that redraws a bitmap with rounded corners and an optional stroked border.
 * The constructor turns the radius and optional BorderConfig into pixel values and a border Paint
 * by way of ScreenUtils.dp2px and the context's color resources. settingsKey builds a single
 * string from these settings, and the disk cache key, equals and hashCode all use it, so two
 * instances with the same settings are interchangeable for caching.
 */
package com.evtanix.yuqing.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evtanix.yuqing.common2.ScreenUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {

    private final String cacheKey = RoundedCornersTransform.class.getName();

    private final float radius;
    private final Paint borderPaint;

    public RoundedCornersTransform(Context context, float radius, BorderConfig borderConfig) {
        // The corner radius passes through dp2px here, so the later drawing and the cache key both
        // use the converted value.
        this.radius = ScreenUtils.dp2px(context, radius);
        if (borderConfig != null) {
            borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            // BorderConfig.color is a color resource id, and it is resolved here to an actual
            // color.
            borderPaint.setColor(context.getResources().getColor(borderConfig.color));
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(ScreenUtils.dp2px(context, borderConfig.width));
        } else {
            borderPaint = null;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundedBitmap(bitmapPool, toTransform);
    }

    /**
     * 变成圆角图片
     */
    private Bitmap roundedBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // The output keeps the source's size, and the requested outWidth and outHeight play no
        // part.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        // The shader fills the rounded rectangle with the source's pixels, so the area outside the
        // corners stays transparent.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        if (borderPaint != null) {
            // The border shares the same rectangle, so its stroke is centred on the bitmap edge
            // and only the inner half falls inside the bitmap.
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key and equality use the class name together with the radius and border settings.
        messageDigest.update((cacheKey + settingsKey()).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoundedCornersTransform
                && settingsKey().equals(((RoundedCornersTransform) obj).settingsKey());
    }

    @Override
    public int hashCode() {
        return (cacheKey + settingsKey()).hashCode();
    }

    /**
     * With no border the key holds only the radius, for example "-12.0"; with a border it also
     * holds the color and the stroke width, so a bordered and an unbordered instance never compare
     * equal.
     */
    private String settingsKey() {
        if (borderPaint == null) {
            return "-" + radius;
        }
        return "-" + radius + "-" + borderPaint.getColor() + "-" + borderPaint.getStrokeWidth();
    }

    /**
     * Holds the border width, which is converted with dp2px, and the color resource id that
     * RoundedCornersTransform resolves.
     */
    public static class BorderConfig {

        private final float width;
        private final int color;

        public BorderConfig(float width, int color) {
            this.width = width;
            this.color = color;
        }
    }
}
