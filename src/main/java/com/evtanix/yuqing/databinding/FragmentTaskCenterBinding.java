/*
 * View binding that holds one FrameLayout root field and returns it from getRoot; no other views
 * are declared.
 */
package com.evtanix.yuqing.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTaskCenterBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
