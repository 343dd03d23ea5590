/*
 * Implements ViewBinding by exposing a LinearLayout field as the root view returned from getRoot.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

final public class BookmarkPickerListItemBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


}
