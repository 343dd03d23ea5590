/*
 * Binding that returns its RelativeLayout root view through the ViewBinding getRoot method, with
 * no child view fields.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentEnterpriseDetailBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
