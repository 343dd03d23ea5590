/*
 * Exposes a LinearLayout as the root view required by the ViewBinding interface.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogEnterpriseLabelBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.root;
    }
}
