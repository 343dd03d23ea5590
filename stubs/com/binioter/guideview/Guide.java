// Stand-in for the guideview library's Guide (com.binioter.guideview), which no registry serves:
// a mask over the activity's content with a rounded hole around the target view and each
// component's view placed beside it; a tap anywhere dismisses it.
package com.binioter.guideview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {
    /** Component.getAnchor values. */
    public static final int ANCHOR_LEFT = 1;
    public static final int ANCHOR_TOP = 2;
    public static final int ANCHOR_RIGHT = 3;
    public static final int ANCHOR_BOTTOM = 4;

    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** When true the target's place is read in window coordinates, else on screen. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        if (maskView != null || builder.targetView == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        int[] target = new int[2];
        int[] parent = new int[2];
        if (shouldCheckLocInWindow) {
            builder.targetView.getLocationInWindow(target);
            content.getLocationInWindow(parent);
        } else {
            builder.targetView.getLocationOnScreen(target);
            content.getLocationOnScreen(parent);
        }
        int left = target[0] - parent[0];
        int top = target[1] - parent[1];
        RectF hole = new RectF(left - builder.paddingLeft, top - builder.paddingTop,
                left + builder.targetView.getWidth() + builder.paddingRight,
                top + builder.targetView.getHeight() + builder.paddingBottom);
        maskView = new MaskView(activity, hole);
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int x = (int) (component.getXOffset() * density);
            int y = (int) (component.getYOffset() * density);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // getFitPosition is never read here, so each component's left or top edge lines up
            // with the hole's edge, whereas the library uses that value to align the component to
            // the start, centre or end of the target.
            switch (component.getAnchor()) {
                case ANCHOR_TOP:
                    params.leftMargin = (int) hole.left + x;
                    params.topMargin = (int) hole.top - view.getMeasuredHeight() + y;
                    break;
                case ANCHOR_LEFT:
                    params.leftMargin = (int) hole.left - view.getMeasuredWidth() + x;
                    params.topMargin = (int) hole.top + y;
                    break;
                case ANCHOR_RIGHT:
                    params.leftMargin = (int) hole.right + x;
                    params.topMargin = (int) hole.top + y;
                    break;
                default:
                    params.leftMargin = (int) hole.left + x;
                    params.topMargin = (int) hole.bottom + y;
                    break;
            }
            maskView.addView(view, params);
        }
        content.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.visibilityChangedListener != null) {
            builder.visibilityChangedListener.onShown();
        }
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (builder.visibilityChangedListener != null) {
            builder.visibilityChangedListener.onDismiss();
        }
    }

    private final class MaskView extends FrameLayout {
        private final RectF hole;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF hole) {
            super(context);
            this.hole = hole;
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(builder.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (!builder.overlayTarget) {
                canvas.drawRoundRect(hole, builder.corner, builder.corner, clearPaint);
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return !builder.outsideTouchable || hole.contains(event.getX(), event.getY());
        }
    }
}
