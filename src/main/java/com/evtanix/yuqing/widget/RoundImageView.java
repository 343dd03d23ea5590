/*
 * Draws an image view's drawable clipped to a circle or a rounded rectangle, with an optional
 * stroked border on top. onDraw renders the drawable into an offscreen bitmap, masks it with a
 * shape bitmap through DST_IN compositing, and caches the result weakly. Size changes, new images
 * and radius changes recycle that cache, so the next draw rebuilds it. A border radius of 0 means
 * a circle, and 0 is also the attribute default, so the shape depends on the styled attributes
 * read in the constructor.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class RoundImageView extends AppCompatImageView {

    protected int borderAlpha;

    protected int borderColor;

    protected float borderRadius;

    protected float borderWidth;

    /**
     * Weak so the rendered bitmap can be collected under memory pressure; onDraw renders again
     * when the reference is empty or the bitmap has been recycled.
     */
    protected WeakReference<Bitmap> cachedBitmap;

    protected boolean fillEnabled;

    protected Paint paint;

    protected boolean showBorder;

    /**
     * Shape mask sized to the view, reused across images as long as the view size stays the same.
     */
    private Bitmap maskBitmap;

    private Xfermode xfermode;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the drawn image only where the mask is opaque, which removes everything
        // outside the shape.
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.borderRadius = 0.0F;
        this.borderWidth = 3.0F;
        this.borderColor = -1315861;
        this.showBorder = false;
        this.borderAlpha = 100;
        this.fillEnabled = false;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Border width used when the layout sets none.
        float defaultBorderWidth = getResources().getDimension(R.dimen.dimen_2dp);
        // The indices below follow the attribute order in R.styleable.RoundImage.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RoundImage);
        this.borderRadius = arr.getDimension(2, 0);
        this.borderWidth = arr.getDimension(3, defaultBorderWidth);
        this.borderColor = arr.getColor(1, ResourceUtils.getColor(R.color.divider_color_14000000,
                context));
        this.borderAlpha = arr.getInteger(0, 100);
        this.showBorder = arr.getBoolean(4, false);
        this.fillEnabled = arr.getBoolean(5, false);
        arr.recycle();
    }

    /**
     * Recycles the cached rendered bitmap if it is still alive and clears the reference, which
     * forces onDraw to render again.
     */
    private void recycleCachedBitmap() {
        WeakReference<Bitmap> weakReference = this.cachedBitmap;
        if (weakReference != null) {
            Bitmap bitmap = weakReference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            this.cachedBitmap = null;
        }
    }

    /**
     * Paints an opaque shape on a transparent bitmap. For a circle it uses the shorter side, inset
     * by half the border width to match the border stroke in onDraw; otherwise it draws a
     * rectangle with borderRadius corners. Example: a 100x80 view with a 3 px border gives a
     * circle of radius 38.5 centred at (50, 40).
     */
    private Bitmap createBorderMask(int width, int height) {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        if (this.isCircle()) {
            int radius = Math.min(width, height);
            canvas.drawCircle(width / 2f, height / 2f, (radius / 2f) - this.borderWidth / 2f, paint);
        } else {
            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            canvas.drawRoundRect(rectF, this.borderRadius, this.borderRadius, paint);
        }
        return mask;
    }

    /**
     * Returns null when there is no drawable, when its bitmap is null or recycled, or when the
     * drawable reports no positive intrinsic size, as a plain colour drawable does with -1.
     */
    protected Bitmap createRoundedBitmap() {
        Drawable drawable = this.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            if (source == null || source.isRecycled()) {
                return null;
            }
        }
        if (drawable != null) {
            int drawW = drawable.getIntrinsicWidth();
            int drawH = drawable.getIntrinsicHeight();
            int viewW = this.getWidth();
            int viewH = this.getHeight();
            // Centres the drawable at its intrinsic size, with bounds from (viewW - drawW)/2 to
            // (viewW + drawW)/2. Example: a 100 px wide view and a 60 px drawable give bounds 20
            // to 80 and an 80 px wide output bitmap.
            int maxW = (viewW + drawW) / 2;
            int maxH = (viewH + drawH) / 2;
            Bitmap output = null;
            if (drawW > 0 && drawH > 0) {
                output = Bitmap.createBitmap(maxW, maxH, Bitmap.Config.ARGB_8888);
                // Cached before drawing, so onDraw reuses this bitmap on later frames while the
                // reference survives.
                this.cachedBitmap = new WeakReference<>(output);
                if (output != null && !output.isRecycled()) {
                    Canvas canvas = new Canvas(output);
                    drawable.setBounds((viewW - drawW) / 2, (viewH - drawH) / 2, maxW, maxH);
                    drawable.draw(canvas);

                    // Reused for later images; rebuilt when the view size changes.
                    if (this.maskBitmap == null || this.maskBitmap.isRecycled()
                            || this.maskBitmap.getWidth() != viewW || this.maskBitmap.getHeight() != viewH) {
                        this.maskBitmap = this.createBorderMask(viewW, viewH);
                    }

                    // Keep only the part of the image covered by the mask shape
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setXfermode(this.xfermode);
                    canvas.drawBitmap(this.maskBitmap, 0, 0, paint);
                    paint.setXfermode(null);
                }
            }
            return output;
        }
        return null;
    }

    /**
     * A zero radius is read as a circle, so the constructor's 0 default gives circular images.
     */
    protected boolean isCircle() {
        return this.borderRadius == 0.0F;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached bitmap was rendered for the old size, so it is dropped. The mask is rebuilt
        // lazily by the size check in createRoundedBitmap.
        this.recycleCachedBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cached bitmap is used while it survives; otherwise it is rendered again. That can
        // yield null, in which case only the border is drawn.
        Bitmap bitmap = this.cachedBitmap == null ? null : this.cachedBitmap.get();
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = this.createRoundedBitmap();
        }

        if (bitmap != null) {
            // reset clears the stroke settings left over from the border drawn on the previous
            // frame.
            this.paint.reset();
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, this.paint);
        }

        // The border is drawn only when it is enabled and its width is above 0.
        if (this.borderWidth > 0.0F && this.showBorder) {
            this.paint.reset();
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.borderWidth);
            this.paint.setColor(this.borderColor);
            // borderAlpha is a 0 to 100 percentage scaled to 0 to 255: 100 gives 255 and 40 gives
            // 102.
            this.paint.setAlpha(this.borderAlpha * 0xFF / 100);
            // 3 is ANTI_ALIAS_FLAG (1) plus FILTER_BITMAP_FLAG (2).
            this.paint.setFlags(3);
            int width = this.getWidth();
            int height = this.getHeight();
            if (this.isCircle()) {
                int minSide = Math.min(width, height);
                // Inset by half the stroke width so the whole stroke stays inside the view.
                canvas.drawCircle(width / 2f, height / 2f, (minSide / 2f) - (this.borderWidth / 2f), this.paint);
            } else {
                canvas.drawRoundRect(0.0F, 0.0F, width, height, this.borderRadius, this.borderRadius, this.paint);
            }
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here. The same holds for
     * setBorderColor.
     */
    public void setBorderAlpha(int alpha) {
        this.borderAlpha = alpha;
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
    }

    /**
     * A new radius changes the shape, so both the mask and the rendered bitmap are discarded.
     */
    public void setBorderRadius(float radius) {
        this.borderRadius = radius;
        this.maskBitmap = null;
        this.recycleCachedBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Cleared before the new image is set, so onDraw renders it instead of reusing the old
        // result.
        this.recycleCachedBitmap();
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.recycleCachedBitmap();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        this.recycleCachedBitmap();
        super.setImageResource(resId);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setShowBorder(boolean show) {
        this.showBorder = show;
    }
}
