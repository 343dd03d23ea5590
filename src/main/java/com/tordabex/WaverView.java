/*
 * Draws a voice-level indicator in three states that share one Path, one gradient shader and a
 * reentrancy flag. stretchAnimation grows a short gradient line outward from the centre; when its
 * left end reaches the view's edge and the flag was set, onDraw restarts recording on the
 * recognizer singleton and calls startAnimation. startAnimation switches to five sine curves whose
 * amplitude eases toward the decibel level mapped by getVolume, and stopAnimation switches back to
 * the line state with a white segment sweeping across. Each state advances by posting its Runnable
 * again from onDraw, so animation continues only while frames are being drawn.
 */
package com.tordabex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.tordabex.util.DensityUtils;
import com.evtanix.yuqing.utils.SpeechRecognizerUtil;
import com.zenvivo.recognize.library.SpeechRecognizer;

import java.util.ArrayList;

public class WaverView extends View {
    /**
     * Static, so each new instance overwrites it; drawWhiteLine reads it at draw time while paint
     * 0 keeps the value from its own construction.
     */
    private static float waverWidth = 0;
    private float phase = 0;
    private float amplitude = 0.01f;
    private float targetAmplitude = 0f;
    private float move = 0;
    private float stretch = 0;
    private boolean needStartAnimationAfterStretch;
    private boolean drawLock = false;
    /**
     * True in the line states (stretching or white sweep); startAnimation sets it false so onDraw
     * draws the sine curves instead.
     */
    private boolean animateLock = true;
    private ArrayList<Paint> paintsArray = new ArrayList<Paint>();
    private static final int[] SHADOW_LINE_COLORS = new int[]{Color.parseColor("#fe3035"), Color.parseColor("#fe5b30"), Color.parseColor("#ffa422"), Color.parseColor("#fee330")};
    private static final float[] SHADOW_LINE_POSITIONS = new float[]{0.0f, 0.33f, 0.78f, 1.0f};

    public Runnable waverAction = null;
    public Runnable bufferAction = null;
    public Runnable stretchAction = null;
    private LinearGradient shader = null;
    private final Path drawPath;

    public WaverView(Context context) {
        this(context, null);
    }

    public WaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waverWidth = DensityUtils.dip2px(context, 1.5f);
        // Paint 0 is the main stroke at full alpha; paints 1 to 4 are 0.5dp strokes with falling
        // alpha, for example i=1 gives x=0.8667 and alpha 88, while i=4 gives x=0.4667 and alpha
        // 47.
        for (int i = 0; i < 5; i++) {
            float c = 1f - (float) i / 5;
            float x = 4.0f / 6f * c + 1f / 3f;
            float minAlpha = Math.min(1.0f, x);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            if (i == 0) {
                paint.setStrokeWidth(waverWidth);
                paintsArray.add(paint);
            } else {
                paint.setAlpha((int) (minAlpha * 1 * 0.4 * 255));
                paint.setStrokeWidth(DensityUtils.dip2px(context, 0.5f));
                paintsArray.add(paint);
            }
        }
        drawPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLock) {
            return;
        }
        drawLock = true;
        if (shader == null) {
            // Built once on the first draw, when getWidth() already holds the laid-out width.
            shader = new LinearGradient(0, 0f, getWidth(), 0, SHADOW_LINE_COLORS, SHADOW_LINE_POSITIONS, Shader.TileMode.CLAMP);
        }
        if (animateLock) {
            drawPath.reset();
            // Start of a segment one sixteenth of the width so that it is centred: width 320 gives
            // 160 - 10 = 150, and the segment spans 150 to 170.
            float mid = canvas.getWidth() / 2 - getWidth() / 16 / 2.0f;
            drawLine(canvas, mid);
            if (stretchAction != null) {
                // Reposting each frame keeps stretch growing; once mid - stretch reaches 0 the
                // action is dropped and the line stays at full extent.
                postOnAnimation(stretchAction);
                if (stretch >= mid) {
                    this.removeCallbacks(stretchAction);
                    stretchAction = null;
                    if (needStartAnimationAfterStretch) {
                        // Recording is restarted before switching to the curve state, which reads
                        // the recognizer's decibel level every frame.
                        SpeechRecognizerUtil.getInstance().stopRecord();
                        SpeechRecognizerUtil.getInstance().startRecord();
                        startAnimation(SpeechRecognizerUtil.getInstance().getSpeechRecognizer());
                    }
                }
            }
            // After stopAnimation, the white segment is drawn over the centre line and moved on
            // each frame.
            if (bufferAction != null) {
                drawWhiteLine(canvas);
                postOnAnimation(bufferAction);
            }
            drawLock = false;
            return;
        }
        drawWave(canvas);
        drawLock = false;
        if (waverAction != null) {
            postOnAnimation(waverAction);
        }

    }

    private void drawWave(Canvas canvas) {
        for (int line = 0; line < 5; ++line) {
            float c = 1f - (float) line / 5;
            float x = 1.5f * c - 0.4f;
            float realAmplitude = amplitude * x;
            drawPath.reset();
            for (int i = 0; i < getWidth() + 5; i += 5) {
                // posX runs from -1 at the left edge to about +1 at the right, and 1 - posX²
                // tapers each curve to zero at both ends and full height in the middle; points are
                // sampled every 5 px.
                double posX = (float) i / (getWidth() / 2) - 1.0f;
                double step =
                        -(Math.pow(posX, 2)) + 1.0;
                // 1.25 sine periods span the width, and phase shifts them on each frame.
                double cartesian =
                        (step
                                * (getHeight() / 2)
                                * realAmplitude
                                * Math.sin(
                                2.0 * Math.PI * ((double) i / getWidth() * 1.25) + phase));

                if (i == 0) {
                    drawPath.moveTo(i, (float) (cartesian + getHeight() / 2.0));
                } else {
                    drawPath.lineTo(i, (float) (cartesian + getHeight() / 2.0));
                }
            }
            Paint paint = paintsArray.get(line);
            paint.setShader(shader);
            canvas.drawPath(drawPath, paint);
        }
    }

    private void drawWhiteLine(Canvas canvas) {
        // The white segment is one eighth of the width and starts at move.
        int realLineWidth = getWidth() / 8;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(waverWidth);
        paint.setColor(Color.WHITE);
        drawPath.reset();
        drawPath.moveTo(move, getHeight() / 2);
        drawPath.lineTo(realLineWidth + move, getHeight() / 2);
        canvas.drawPath(drawPath, paint);
    }

    private void drawLine(Canvas canvas, float mid) {

        drawPath.moveTo(mid - stretch, getHeight() / 2);
        drawPath.lineTo(mid + getWidth() / 16 + stretch, getHeight() / 2);
        Paint paint1 = paintsArray.get(0);
        paint1.setShader(shader);
        canvas.drawPath(drawPath, paint1);
    }

    public void startAnimation(Object objRecognizer) {
        if (waverAction != null) {
            this.removeCallbacks(waverAction);
        }
        animateLock = false;
        waverAction = () -> {
            phase += -0.16f;
            // The 0.01 floor keeps a faint wave even in silence, where getVolume returns 0.
            targetAmplitude = Math.max(getVolume(objRecognizer), 0.01f);
            // Eases toward the target by a step proportional to the squared gap: amplitude 0.01
            // and target 0.51 give 0.01 + 0.15 × 0.5 × 0.5 = 0.0475, so small gaps close slowly.
            amplitude = (float) (amplitude - 0.15 * (amplitude - targetAmplitude) * Math.abs(targetAmplitude - amplitude));
            invalidate();
        };
        invalidate();
    }

    public void stopAnimation() {
        if (bufferAction != null) {
            this.removeCallbacks(bufferAction);
        }
        animateLock = true;
        bufferAction = () -> {
            // Advances 7.5dp per frame until move passes the width, then wraps back to the left
            // edge.
            if (move <= getWidth()) {
                move += DensityUtils.dip2px(getContext(), 7.5f);
            } else {
                move = 0;
            }
            invalidate();
        };
        invalidate();
    }

    public void stretchAnimation(boolean start) {
        needStartAnimationAfterStretch = start;
        // Restarts the line from its centred length each time.
        stretch = 0;
        if (stretchAction != null) {
            this.removeCallbacks(stretchAction);
        }
        stretchAction = () -> {
            stretch += DensityUtils.dip2px(getContext(), 12.5f);
            invalidate();
        };
        invalidate();
    }

    public void onDestroy() {

        // Only pending frames are removed; the Runnable fields stay set.
        this.removeCallbacks(waverAction);
        this.removeCallbacks(bufferAction);
        this.removeCallbacks(stretchAction);
    }

    public static float getVolume(Object objRecognizer) {
        double voice = 0;
        if (objRecognizer instanceof SpeechRecognizer) {
            voice = ((SpeechRecognizer) objRecognizer).getDecibel();
        }
        // Decibels are clamped to 15–35, with NaN treated as 15, then mapped linearly to 0–1: 25
        // dB gives 0.5, and any argument that is not a recognizer gives 0.
        if (voice < 15 || Double.isNaN(voice)) {
            voice = 15;
        }
        if (voice > 35) {
            voice = 35;
        }
        return (float) (Math.abs(voice - 15) / 20);
    }

}
