/*
 * Binds the views of item_homepage_content_item_list: inflate builds the layout and passes it to
 * bind. bind finds the two tag TextViews by ID and wraps them with the ConstraintLayout root. If a
 * required view is absent, bind throws with the missing ID's name.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class ItemHomepageContentItemListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView tvTag;
    @NonNull

    public final TextView tvTagContent;

    private ItemHomepageContentItemListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout,
                                               @NonNull TextView tvTag, @NonNull TextView tvTagContent) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.tvTag = tvTag;
        this.tvTagContent = tvTagContent;
    }

    @NonNull
    public static ItemHomepageContentItemListBinding bind(@NonNull View view) {
        // itemLayout is the root view itself, not a child found by ID, so itemLayout and rootView
        // point to the same view. A click listener on itemLayout therefore covers the whole row.
        ConstraintLayout itemLayout = (ConstraintLayout) view;
        // i tracks the ID currently being looked up. If tvTag is found but tvTagContent is not,
        // the exception names tvTagContent.
        int i = R.id.tvTag;
        TextView tvTag = (TextView) view.findViewById(R.id.tvTag);
        if (tvTag != null) {
            i = R.id.tvTagContent;
            TextView tvTagContent = (TextView) view.findViewById(R.id.tvTagContent);
            if (tvTagContent != null) {
                return new ItemHomepageContentItemListBinding((ConstraintLayout) view, itemLayout, tvTag, tvTagContent);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemHomepageContentItemListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the parent supplies only layout params. The view is added to
        // viewGroup only when z is true, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.item_homepage_content_item_list, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
