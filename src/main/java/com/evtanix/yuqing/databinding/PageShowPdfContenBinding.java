/*
 * Implements ViewBinding by handing out one stored RelativeLayout as the root view.
 */
package com.evtanix.yuqing.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

final public class PageShowPdfContenBinding implements ViewBinding {
    private RelativeLayout rootView;

    /**
     * The covariant return narrows ViewBinding's View type to RelativeLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }


}
