/*
 * PopupWindow that shows a BaseFilterView at full width under an anchor, dims the background and
 * closes when the panel's outside area is tapped. On API 24 it places itself below the anchor from
 * the anchor's window position. release passes onAction to the panel without dismissing the
 * window.
 */
package com.evtanix.yuqing.widget.select.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evtanix.yuqing.R;

public class FilterPopupWindow extends PopupWindow {
    private final BaseFilterView filterView;

    public Context context;
    public Activity activity;


    /**
     * Runs from the constructor after context is set, because the dim color is read through it.
     * Being focusable with INPUT_METHOD_NEEDED lets fields in the panel open the keyboard, which
     * pans the window.
     */
    protected void initWindow() {
        setAnimationStyle(R.style.select_popupwindow_animation_up);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.color_50_000000)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    public int getViewType() {
        // Returns 0 when no panel is held.
        return filterView == null ? 0 : filterView.getViewType();
    }

    public FilterPopupWindow(Context context, BaseFilterView baseFilterView) {
        super(baseFilterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
        this.filterView = baseFilterView;
        initWindow();
        // outsideView must be non-null here, since it is found in initView through R.id.v_outside.
        baseFilterView.outsideView.setOnClickListener(view -> this.onOutsideClick(view));
    }

    private void onOutsideClick(View view) {
        this.dismiss();
    }

    public void showDropDown(View anchor) {
        showAsDropDown(anchor);
    }

    // On API 24 the window is placed below the anchor by hand
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N) {
            super.showAsDropDown(anchor);
        } else {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // y is the anchor's top plus its height; an anchor at y 200 with height 48 puts the
            // popup's top at 248.
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
        }
    }

    /**
     * Only asks the panel to handle its action; the window stays open.
     */
    public void release() {
        if (this.filterView != null) {
            this.filterView.onAction();
        }
    }
}
