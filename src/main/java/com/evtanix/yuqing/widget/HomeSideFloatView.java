/*
 * A side floating image on the home screen that opens a scheme link when tapped and can be closed
 * for the rest of the day. bindData decides visibility from the data and the stored close date,
 * loads the image, reports exposure once, and wires the two click handlers. slideOut and slideIn
 * move the view off and back on screen by animating its X translation, and slidOut guards against
 * repeated moves.
 */
package com.evtanix.yuqing.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.ImageDTO;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

@SuppressLint("ViewConstructor")
public final class HomeSideFloatView
        extends FrameLayout {
    /**
     * True while the view is slid or sliding off screen; every path that resets translation also
     * clears it.
     */
    private boolean slidOut;

    /**
     * Keeps exposure from being reported again on rebinds while the view stays shown; cleared when
     * the view is hidden or closed.
     */
    private boolean reported;


    private AppCompatImageView ivSideFloat;

    private AppCompatImageView ivDeletePic;

    public HomeSideFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_side_float, this, true);
        View view = this.findViewById(R.id.ivSideFloat);
        this.ivSideFloat = (AppCompatImageView)view;
        view = this.findViewById(R.id.ivDeletePic);
        this.ivDeletePic = (AppCompatImageView)view;
    }

    public static final void setReported(HomeSideFloatView view, boolean reported) {
        view.reported = reported;
    }

    public final void bindData(ImageDTO dto) {
        // Any running slide is cancelled and the view is returned to its resting place, so
        // rebinding never leaves it half off screen.
        this.animate().cancel();

        this.slidOut = false;
        this.setTranslationX(0.0F);

        String image;
        if (dto == null) {
            image = null;
        } else {
            image = dto.getImage();
        }

        String schemeUrl;
        if (dto == null) {
            schemeUrl = null;
        } else {
            schemeUrl = dto.getScheme_url();
        }

        // Hidden when data is incomplete or the user already closed it today.
        if (dto == null || (image == null || StringsKt.isBlank(image)) || (schemeUrl == null || StringsKt.isBlank(schemeUrl)) || Intrinsics.areEqual(DateUtils.getCurrentDate(), SpUtils.getString("yq_sp_info", "home_float_shown_date"))) {
            // Clearing reported lets the next bind that shows the view report
            // exposure again.
            this.setVisibility(View.GONE);
            this.reported = false;
            return;
        } else {
            this.setVisibility(View.VISIBLE);

            ImageLoader.loadUrl(this.ivSideFloat, image);


            String eventId = EventTracker.getQueryParam("eventId", schemeUrl);
            String content = EventTracker.getQueryParam("content", schemeUrl);
            // Exposure is reported only when the scheme URL carries both the eventId and content
            // parameters.
            if (eventId != null && content != null) {
                if (!this.reported) {
                    EventTracker.trackShowFrom(eventId, null, content);
                    this.reported = true;
                }
            }

            SafeClickUtil.setOnThrottledClick(this.ivSideFloat, it -> {
                AppNavigator.jumpByScheme(HomeSideFloatView.this.getContext(), schemeUrl);
                EventTracker.trackDeepLink(schemeUrl);
                return Unit.INSTANCE;
            });

            SafeClickUtil.setOnThrottledClick(this.ivDeletePic, it -> {
                // Storing today's date hides the view at every later bindData on the same day, and
                // hides it here at once through GONE.
                SpUtils.putString("yq_sp_info", "home_float_shown_date", DateUtils.getCurrentDate());
                setReported(HomeSideFloatView.this, false);
                HomeSideFloatView.this.animate().cancel();
                HomeSideFloatView.this.setVisibility(View.GONE);
                return Unit.INSTANCE;
            });
        }
    }

    public final void slideOut() {
        if (this.getVisibility() == View.VISIBLE && !this.slidOut) {
            this.slidOut = true;
            int rightMarginPx = 0;
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            ViewGroup.MarginLayoutParams marginParams = layoutParams instanceof MarginLayoutParams ? (MarginLayoutParams)layoutParams : null;

            if (marginParams != null) {
                rightMarginPx = marginParams.rightMargin;
            }

            this.animate().cancel();

            // The distance is the width plus the right margin; for example, a 120 px view with a
            // 16 px margin moves 136 px right over 200 ms.
            int offset = this.getWidth() + rightMarginPx;
            this.animate().translationX((float)offset).setDuration(200L).start();
        }

    }

    /**
     * Only acts on a visible view that is currently slid out.
     */
    public final void slideIn() {
        if (this.getVisibility() == View.VISIBLE && this.slidOut) {
            this.slidOut = false;
            this.animate().cancel();
            this.animate().translationX(0.0F).setDuration(200L).start();
        }

    }

    /**
     * Snaps back without animation, for callers that need the resting state at once.
     */
    public final void resetPosition() {
        this.animate().cancel();
        this.setTranslationX(0.0F);
        this.slidOut = false;
    }
}
