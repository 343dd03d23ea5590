/*
 * A bottom bar showing a rotating list of prompt texts next to an image. onTouchEvent tracks the
 * gesture: any move between down and up marks it as a slide. The end of the gesture reports a
 * slide or click event and hands the listener either an empty string (touch on the image) or the
 * switcher's current text. setSwitcherText fills or extends the switcher's contents and reports a
 * show event; startSwitcher and stopSwitcher control auto-rotation.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.BottomBarLayoutBinding;
import com.evtanix.yuqing.databinding.ItemTextSwitcherBottomBarBinding;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.widget.image.ImageLoader;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.TypeIntrinsics;

public final class BottomBarLayout
        extends ConstraintLayout {
    private final String tag;

    /**
     * Sent as "comefrom" in every event; when it is set to null, reports fall back to
     * "bot_questions_qyxq".
     */
    private String entrance;

    /**
     * Inflated on first access. The constructor reads it at once, so the layout is attached to
     * this view during construction.
     */
    private final Lazy bindingLazy;

    private Function1<? super String, Unit> bottomBarClickListener;

    /**
     * Reset on ACTION_DOWN and set by any ACTION_MOVE, so even a small drag turns a tap into a
     * slide report.
     */
    private boolean moving;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.tag = "BottomBarLayout";
        this.entrance = "bot_questions_qyxq";
        this.bindingLazy = LazyKt.lazy(() -> BottomBarLayoutBinding.inflate(LayoutInflater.from(context), this));
        ImageLoader.loadResource(this.getBinding().ivImg, R.drawable.float_chat_bot);
        this.getBinding().textSwitcher.setViewFactory(() -> createItemView(this));
    }


    /**
     * Bit 1 replaces interval with 3000 ms.
     */
    public static void startSwitcher$default(BottomBarLayout layout, long interval, int mask, Object unused) {
        if ((mask & 1) != 0) {
            interval = 3000L;
        }

        layout.startSwitcher(interval);
    }

    /**
     * Throttled by ClickThrottle, so a rapid gesture is dropped entirely, with no report and no
     * listener call. Both branches use the same stat key; only the event type differs.
     */
    private final void handleTouchEnd(boolean isMove, MotionEvent event) {
        if (SafeClickUtil.canClickDefaults(0L, 1, null)) {
            Map map1 = new HashMap();

            String str = this.entrance;

            map1.put("comefrom", str == null ? "bot_questions_qyxq" : str);

            str = this.getBinding().textSwitcher.getCurrentText();
            map1.put("content", str == null ? "" : str);

            RouterLogger.getInstance().d(this.tag, "isMoveing = " + isMove + " + entrance = " + this.entrance);

            String kCDAMishuBottomWakeupButton;
            if (isMove) {
                kCDAMishuBottomWakeupButton = TrackingKeys.KC_DA_MISHU_BOTTOM_WAKEUP_BUTTON;

                EventTracker.trackSlide(kCDAMishuBottomWakeupButton, map1);
            } else {
                kCDAMishuBottomWakeupButton = TrackingKeys.KC_DA_MISHU_BOTTOM_WAKEUP_BUTTON;

                EventTracker.trackClickRaw(kCDAMishuBottomWakeupButton, map1);
            }

            // A touch on the image sends an empty question; elsewhere the current switcher text is sent.
            if (this.isTouchInside(this.getBinding().ivImg, event)) {
                Function1<? super String, Unit> listener = this.bottomBarClickListener;
                if (listener != null) {

                    listener.invoke("");
                }
            } else {
                Function1<? super String, Unit> listener = this.bottomBarClickListener;
                if (listener != null) {

                    listener.invoke(this.getBinding().textSwitcher.getCurrentText());
                }
            }
        }
    }

    private final View createSwitcherItem() {
        ItemTextSwitcherBottomBarBinding itemBinding =
                ItemTextSwitcherBottomBarBinding.inflate(LayoutInflater.from(this.getContext()));
        // Gravity.CENTER_VERTICAL keeps each item vertically centred in the switcher.
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        View root = itemBinding.getRoot();
        root.setLayoutParams(frameLayoutParams);

        return root;
    }

    /**
     * getGlobalVisibleRect yields screen coordinates, so the test uses the raw event position
     * rather than the view-relative one. A null view counts as outside.
     */
    private final boolean isTouchInside(View view, MotionEvent event) {
        boolean inside;
        if (view != null) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            inside = rect.contains((int)event.getRawX(), (int)event.getRawY());
        } else {
            inside = false;
        }

        return inside;
    }

    private static final View createItemView(BottomBarLayout layout) {
        return layout.createSwitcherItem();
    }

    private final BottomBarLayoutBinding getBinding() {
        return (BottomBarLayoutBinding)this.bindingLazy.getValue();
    }

    public final void startSwitcher(long interval) {
        this.getBinding().textSwitcher.startAutoSwitch(interval);
    }

    public final String getEntrance() {
        return this.entrance;
    }

    public final View getImageView() {
        AppCompatImageView appCompatImageView = this.getBinding().ivImg;

        return appCompatImageView;
    }

    public final Function1<String, Unit> getOnBottomBarClickListener() {
        return (Function1<String, Unit>) this.bottomBarClickListener;
    }

    public final void stopSwitcher() {
        this.getBinding().textSwitcher.stopAutoSwitch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Returning true on ACTION_DOWN (0) makes this view receive the rest of the gesture.
        // ACTION_UP (1) and ACTION_CANCEL (3) both end it, so a cancelled gesture also reports and
        // invokes the listener.
        switch(action) {
            case 0:
                this.moving = false;
                return true;
            case 1:
                this.handleTouchEnd(this.moving, event);
                break;
            case 2:
                this.moving = true;
                break;
            case 3:
                this.handleTouchEnd(this.moving, event);
        }

        return super.onTouchEvent(event);
    }

    public final void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Lets callers override the slide flag before the gesture ends; for example, setting it to
     * false makes the end report a click.
     */
    public final void setMoveing(boolean moving) {
        this.moving = moving;
    }

    public final void setOnBottomBarClickListener(Function1<? super String, Unit> listener) {
        this.bottomBarClickListener = listener;
    }

    /**
     * Only lists that are mutable at runtime are used. A read-only Kotlin list is skipped, though
     * the default text and the show report still happen.
     */
    public final void setSwitcherText(List<String> list) {
        this.getBinding().textSwitcher.setMDefaultText(this.getContext().getString(R.string.yq_chat_default_text));
        List<String> mutableList;
        if (!TypeIntrinsics.isMutableList(list))
        {
            mutableList = null;
        } else {
            mutableList = list;
        }

        if (mutableList != null) {
            List<String> contents = this.getBinding().textSwitcher.getMTextContents();
            boolean noContents = false;
            if (contents == null || contents.isEmpty()) {
                noContents = true;
            }

            // Existing contents are extended, so repeated calls accumulate texts and keep
            // duplicates. Null or empty contents are replaced by the given list.
            if (noContents == false) {
                List<String> currentContents = this.getBinding().textSwitcher.getMTextContents();
                if (currentContents != null) {
                    currentContents.addAll((Collection)mutableList);
                }
            } else {
                this.getBinding().textSwitcher.setMTextContents(mutableList);
            }
        }

        // A show event with the current text is reported on every call.
        Map map = new HashMap();
        String value = this.entrance;
        map.put("comefrom", value == null ? "bot_questions_qyxq" : value);

        value = this.getBinding().textSwitcher.getCurrentText();
        map.put("content", value == null ? "" : value);

        value = TrackingKeys.KC_DA_ENTER_DETAIL_BOTTOM_LIST;

        EventTracker.trackShowRaw(value, map);
    }

    /**
     * Starts auto-switching with the 3000 ms default interval.
     */
    public final void startSwitcherNow() {
        startSwitcher$default(this, 0L, 1, null);
    }
}
