/*
 * Binds the views of home_page_item_layout. inflate builds the layout, optionally attaches it to
 * the parent, and hands it to bind. bind looks up the RecyclerView and title TextView by ID and
 * wraps them together with the LinearLayout root. If either view is absent, bind throws instead of
 * returning a partial binding.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class HomePageItemLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull

    public final RecyclerView rcHomeItemList;
    @NonNull
    public final TextView tvTitle;

    private HomePageItemLayoutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
                                      @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.rcHomeItemList = recyclerView;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static HomePageItemLayoutBinding bind(@NonNull View view) {
        // i holds the ID currently being looked up, so the exception names the first view that is
        // missing. For example, if the list is found but tvTitle is not, the message names
        // tvTitle.
        int i = R.id.rcHomeItemList;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rcHomeItemList);
        if (recyclerView != null) {
            i = R.id.tvTitle;
            TextView textView = (TextView) view.findViewById(R.id.tvTitle);
            if (textView != null) {
                // The root is cast to LinearLayout, so a layout with a different root type throws
                // ClassCastException here.
                return new HomePageItemLayoutBinding((LinearLayout) view, recyclerView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static HomePageItemLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false so layout params come from viewGroup, then added by
        // hand only when z is true. viewGroup must be non-null when z is true.
        View inflate = layoutInflater.inflate(R.layout.home_page_item_layout, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
