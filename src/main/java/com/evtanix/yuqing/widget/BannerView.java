/*
 * Cycles banner images through a single ImageView. setData copies the list and shows the first
 * banner. The next runnable, posted on a main-thread handler, advances index modulo the list size
 * and reposts itself every SWITCH_MS while there is more than one banner. Attaching to a window
 * restarts this timer and detaching stops it, so a detached banner loads no more pictures. A tap
 * reads the current banner through index and opens its scheme when it has one.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evtanix.yuqing.bean.BannerDataBean;
import com.evtanix.yuqing.utils.AppNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner of the home and service tabs: shows one picture at a time, moving on to the next
 * every few seconds; a tap opens the banner's scheme.
 */
public class BannerView extends FrameLayout {

    /**
     * Each picture stays for 4 seconds.
     */
    static final long SWITCH_MS = 4000L;

    private final ImageView imageView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BannerDataBean> banners = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                // The index wraps to the start; with 3 banners, index 2 moves to 0.
                show((index + 1) % banners.size());
                handler.postDelayed(this, SWITCH_MS);
            }
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(v -> {
            BannerDataBean banner = getCurrentBanner();
            // A null or empty scheme makes the tap do nothing.
            if (banner != null && banner.getScheme_url() != null && !banner.getScheme_url().isEmpty()) {
                AppNavigator.openScheme(getContext(), banner.getScheme_url());
            }
        });
    }

    /** Shows these banners from the first; none hides the view. */
    public void setData(List<BannerDataBean> data) {
        // Cancelling the pending switch first prevents two timers from running at once when data
        // is set again.
        handler.removeCallbacks(next);
        banners.clear();
        if (data != null) {
            banners.addAll(data);
        }
        // After a null or empty list, the view is hidden and no timer runs. index keeps its old
        // value, which getCurrentBanner then finds out of range.
        if (banners.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        show(0);
        if (banners.size() > 1) {
            handler.postDelayed(next, SWITCH_MS);
        }
    }

    public void setBannerHeight(int heightPx) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        } else {
            lp.height = heightPx;
            setLayoutParams(lp);
        }
    }

    public BannerDataBean getCurrentBanner() {
        // Returns null whenever index is not below the list size, as after an empty setData.
        return index < banners.size() ? banners.get(index) : null;
    }

    private void show(int position) {
        index = position;
        Glide.with(getContext()).load(banners.get(position).getImage_url()).into(imageView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing the callback first means a re-attach after setData still leaves only one
        // pending switch.
        handler.removeCallbacks(next);
        if (banners.size() > 1) {
            handler.postDelayed(next, SWITCH_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }
}
