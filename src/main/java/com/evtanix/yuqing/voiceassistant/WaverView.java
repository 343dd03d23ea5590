/*
 * Draws a horizontal gradient line that can be animated in three ways, each driven by a Runnable
 * that changes a field and calls invalidate. The three are: a short centred line that stretches to
 * both edges, a white segment that sweeps along it, and five sine waves whose height follows the
 * recognizer's decibel level. animateLock picks between the line modes and the wave mode;
 * startAnimation clears it and stopAnimation sets it. onDraw re-posts the active runnable with
 * postOnAnimation, so each animation runs frame by frame until its runnable is removed or set to
 * null. onDestroy removes all three runnables.
 */
package com.evtanix.yuqing.voiceassistant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SpeechRecognizerUtil;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.zenvivo.recognize.library.SpeechRecognizer;

import java.util.ArrayList;

public class WaverView extends View {

    private float phase = 0.0F;
    /**
     * Current wave height factor, eased toward targetAmplitude a little on each frame.
     */
    private float amplitude = 0.01f;
    private float targetAmplitude = 0;
    private float move = 0;
    private float stretch = 0;

    private static final int VOLUME_15 = 15;
    private static final int VOLUME_20 = 20;
    private static final int VOLUME_35 = 35;

    /**
     * 线宽，1.5dp
     */
    private static float waverWidth = 0;

    private static final float FREQUENCY = 1.25f;

    private static final float MOVE_SHIFT = 7.5f;
    private static final float STRETCH_SHIFT = 12.5f;

    /**
     * Makes onDraw return at once if it is entered again while it is still drawing.
     */
    private boolean drawLock = false;
    /**
     * True selects the line modes (stretch and white sweep); false selects the live wave.
     */
    private boolean animateLock = true;
    private  ArrayList<Paint> paintsArray = new ArrayList<Paint>();

    private static final float DENSITY = 5.0f;
    private static final float PHASE_Shift = -0.16f;
    private static final float IDLE_AMPLITUDE = 0.01f;// 空闲的时候的振幅

    private static final int NUMBER_OF_WAVES = 5;

    public Runnable waverAction = null;
    public Runnable bufferAction = null;
    public Runnable stretchAction = null;

    private static final int[] SHADOW_LINE_COLORS = new int[]{
            ResourceUtils.getColor( R.color.color_fe3035),
            ResourceUtils.getColor( R.color.color_fe5b30),
            ResourceUtils.getColor( R.color.color_ffa422),
            ResourceUtils.getColor( R.color.color_fee330)
    };
    private static final float[] SHADOW_LINE_POSITIONS = new float[]{
            0.0f,
            0.33f,
            0.78f,
            1.0f
    };


    public WaverView(Context context) {
        this(context, null);
    }

    public WaverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //1.5dp
        waverWidth = ScreenUtils.dip2px(context, 1.5f);
        float a, b, c;
        // Paint 0 is the thick, opaque stroke used for the line and the first wave. The other four
        // are thin, and their alpha falls with the index: for i=1, c≈0.867 and alpha≈88; for i=4,
        // c≈0.467 and alpha≈47.
        for (int i = 0; i < NUMBER_OF_WAVES; i++) {
            a = 1.0f;
            //c 透明度系数
            c = Math.min(a, (1.0f - i / (float) NUMBER_OF_WAVES) / 3 * 2 + 0.33333334f);
            Paint _Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            _Paint.setStyle(Paint.Style.STROKE);
            if (i == 0) {
                _Paint.setStrokeWidth(waverWidth);
                paintsArray.add(_Paint);
            } else {
                _Paint.setAlpha((int) (c * 1.0f * 0.4 * 255));
                //0.5dp
                _Paint.setStrokeWidth(ScreenUtils.dip2px(context, 0.5f));
                paintsArray.add(_Paint);
            }

        }
    }

    /**
     * 获取音量
     *Calculate the volume  15-35 return 0-1
     */
    public static float getVolume(Object object) {
        // Any object that is not a SpeechRecognizer keeps 15, so the result is 0.
        double volume = 15;
        if (object instanceof SpeechRecognizer) {
            volume = ((SpeechRecognizer) object).getDecibel();
        }
        if (volume < VOLUME_15 || Double.isNaN(volume)) {
            volume = VOLUME_15;
        }

        // The decibel value is clamped to 15..35 and mapped onto 0..1; for example, 25 dB gives
        // (25-15)/20 = 0.5, and 40 dB gives 1.
        volume = volume > VOLUME_35 ? VOLUME_35 : volume;
        //Calculate the volume  15-35
        return (float) (Math.abs(volume - VOLUME_15) / VOLUME_20);
    }

    public void onDestroy() {
        removeCallbacks(waverAction);
        removeCallbacks(bufferAction);
        removeCallbacks(stretchAction);
    }

    private final Path drawPath = new Path();

    private LinearGradient shader = null;


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawLock) {
            return;
        }

        drawLock = true;


        // Built once, so the gradient spans the width the view had when it was first drawn.
        if (shader == null) {
            shader = new LinearGradient(
                    0,
                    0,
                    getWidth(),
                    0,
                    SHADOW_LINE_COLORS,
                    SHADOW_LINE_POSITIONS,
                    Shader.TileMode.CLAMP
            );
        }

        // out of animation
        if (animateLock) {

            drawPath.reset();

            // Starts the line centred and 1/16 of the width long; for a width of 1600 it runs from
            // 750 to 850.
            float startX = canvas.getWidth() / 2 - getWidth() / 16 / 2f;

            drawLine(canvas, startX);

            // stretch the line until it reaches the edges
            if (this.stretchAction != null) {
                postOnAnimation(this.stretchAction);
                // The stretch ends once it has grown by startX on each side, which is when the
                // line reaches both edges. The line stays drawn at that length after stretchAction
                // is cleared.
                if (this.stretch >= startX) {
                    removeCallbacks(this.stretchAction);
                    this.stretchAction = null;

                    // in loop
                    if (needStartAnimationAfterStretch) {
                        // Each time the stretch completes in loop mode, recording is restarted and
                        // the live wave is bound to the current recognizer.
                        SpeechRecognizerUtil.getInstance().stopRecording();
                        SpeechRecognizerUtil.getInstance().startRecording();
                        startAnimation(SpeechRecognizerUtil.getInstance().getRecognizer());
                    }
                }
            }

            if(this.bufferAction != null) {
                //line
                drawWhiteLine(canvas);
                postOnAnimation(this.bufferAction);
            }


            drawLock = false;
            return;
        }


        //voice wave animation

        drawWave(canvas);

        // Released before re-posting so that the next frame can draw.
        drawLock = false;

        if(this.waverAction != null) {
            postOnAnimation(this.waverAction);
        }
    }

    //绘制从中间向两端伸展的线
    private void drawLine(Canvas canvas, float startX) {

        drawPath.moveTo(startX - stretch, getHeight() / 2);
        drawPath.lineTo(startX + getWidth() / 16 + stretch, getHeight() / 2);

        // Uses the thick paint with the shared gradient.
        Paint p = paintsArray.get(0);
        p.setShader(shader);
        canvas.drawPath(drawPath, p);
    }

    //绘制移动的白线
    private void drawWhiteLine(Canvas canvas) {
        //白线长度为行宽的1/8
        int i = getWidth() / 8;
        Paint _Paint = new Paint();
        _Paint.setAntiAlias(true);
        _Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Set hollow
        _Paint.setStyle(Paint.Style.STROKE);
        // Set thickness
        _Paint.setStrokeWidth(waverWidth);
        // Set color
        _Paint.setColor(Color.WHITE);

        // Reuses the path that drawLine already drew, so it must be reset here.
        drawPath.reset();
        drawPath.moveTo(move, getHeight() / 2);
        drawPath.lineTo(i + move , getHeight() / 2);
        canvas.drawPath(drawPath, _Paint);
    }

    private void drawWave(Canvas canvas) {

        for (int i = 0; i < NUMBER_OF_WAVES; i++) {

            // 1.1,0.8,0.5,0.2,-0.1
            float f = i / (float) NUMBER_OF_WAVES;
            // The last wave gets a negative factor, so it is drawn mirrored against the others.
            float amplitude = ((1.0f - f) * 1.5f - 0.4f) * this.amplitude;


            // The x loop runs one step past the width so that the path reaches the right edge.
            drawPath.reset();
            // density=5
            for (float x = 0; x < getWidth() + DENSITY; x += DENSITY) {

                // Use a parabola to scale the sinus wave, that way you get nice endings.
                double scaling =
                        -Math.pow(
                                (x / (getWidth() / 2)) - 1,
                                2
                        ) + 1;
                //y=AsinWX
                // y 最大振幅为1/2高度
                float y = (float) (amplitude * Math.sin(x / getWidth() * 6.283185307179586D * FREQUENCY
                        + this.phase) * (scaling * (getHeight() / 2)) + getHeight() / 2.0);

                // The first point starts the path and each later point extends it.
                if (x == 0)
                    drawPath.moveTo(x, y);
                else
                    drawPath.lineTo(x, y);

            }


            Paint p = paintsArray.get(i);
            p.setShader(shader);
            canvas.drawPath(drawPath, p);
        }
    }

    /**
     * Any earlier waverAction is removed first, so only one per-frame loop runs.
     */
    public void startAnimation(Object voiceObject) {
        if (waverAction != null) {
            removeCallbacks(waverAction);
        }

        animateLock = false;

        waverAction = () -> {
            // 0-->-0.16
            phase += PHASE_Shift;

            this.targetAmplitude = Math.max(WaverView.getVolume(voiceObject), IDLE_AMPLITUDE);
            // Eases amplitude toward the target by a step proportional to the square of the gap,
            // so large changes move fast and small ones settle slowly. For example, with amplitude
            // 0.01 and target 0.5, the gap is -0.49, the step is 0.15 × -0.49 × 0.49 ≈ -0.036, and
            // the new amplitude is ≈0.046.
            this.amplitude = (float) (this.amplitude - 0.15 * (this.amplitude - this.targetAmplitude) * Math.abs(this.targetAmplitude - this.amplitude));

            // execute onDraw
            invalidate();
        };

        invalidate();
    }

    public void stopAnimation() {
        if (bufferAction != null){
            removeCallbacks(bufferAction);
        }

        animateLock = true;

        // move is not reset here, so the sweep continues from its last position. Once move passes
        // the width it wraps back to 0.
        bufferAction = () -> {
                if( move <= getWidth() ){
                    //7.5 根据密度换算为px
                    move += ScreenUtils.dip2px(getContext(), MOVE_SHIFT);
                } else {
                    move = 0;
                }
            // execute onDraw
            invalidate();
            };

        invalidate();
    }

    public void stretchAnimation() {
        stretchAnimation(false);
    }

    private boolean needStartAnimationAfterStretch = false;

    public void stretchAnimation(boolean inLoop) {
        needStartAnimationAfterStretch = inLoop;
        // Resetting stretch restarts the line from its short centred length.
        stretch = 0;

        if (stretchAction != null) {
            removeCallbacks(stretchAction);
        }

        stretchAction = () -> {
            // 12.5f--转换dp到px
                stretch += ScreenUtils.dip2px(getContext(), STRETCH_SHIFT);
                invalidate();
            };

        invalidate();
    }

}
