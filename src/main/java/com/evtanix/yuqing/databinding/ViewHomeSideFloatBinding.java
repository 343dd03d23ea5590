/*
 * Exposes a plain View as the root view required by the ViewBinding interface.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewHomeSideFloatBinding implements ViewBinding {
    @NonNull
    private View root;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
