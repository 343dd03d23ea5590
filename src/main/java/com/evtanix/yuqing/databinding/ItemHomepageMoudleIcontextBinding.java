package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/**
 * Binding for item_homepage_moudle_icontext: a RelativeLayout root holding the head icon, the
 * content, description and tip texts, and a more-contents area.
 */
public final class ItemHomepageMoudleIcontextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final FrameLayout flMoreContents;
    @NonNull
    public final AppCompatImageView icContentsHead;
    @NonNull
    public final LinearLayout llAllContent;
    @NonNull
    public final RelativeLayout contentLayout;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvContentDesc;
    @NonNull
    public final TextView tvMoreContents;
    @NonNull

    public final TextView tvTipContents;

    private ItemHomepageMoudleIcontextBinding(@NonNull RelativeLayout relativeLayout, @NonNull FrameLayout frameLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull LinearLayout linearLayout, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = relativeLayout;
        this.flMoreContents = frameLayout;
        this.icContentsHead = appCompatImageView;
        this.llAllContent = linearLayout;
        this.contentLayout = relativeLayout2;
        this.tvContent = textView;
        this.tvContentDesc = textView2;
        this.tvMoreContents = textView3;
        this.tvTipContents = textView4;
    }

    @NonNull
    public static ItemHomepageMoudleIcontextBinding bind(@NonNull View view) {
        // Lookups run in a fixed order and i is updated before each one, so the
        // NullPointerException names the first missing id. All seven children are required.
        int i = R.id.flMoreContents;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.flMoreContents);
        if (frameLayout != null) {
            i = R.id.icContentsHead;
            AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.icContentsHead);
            if (appCompatImageView != null) {
                i = R.id.llAllContent;
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llAllContent);
                if (linearLayout != null) {
                    // contentLayout is the root view itself, not a separate child.
                    RelativeLayout relativeLayout = (RelativeLayout) view;
                    i = R.id.tvContent;
                    TextView textView = (TextView) view.findViewById(R.id.tvContent);
                    if (textView != null) {
                        i = R.id.tvContentDesc;
                        TextView textView2 = (TextView) view.findViewById(R.id.tvContentDesc);
                        if (textView2 != null) {
                            i = R.id.tvMoreContents;
                            TextView textView3 = (TextView) view.findViewById(R.id.tvMoreContents);
                            if (textView3 != null) {
                                i = R.id.tvTipContents;
                                TextView textView4 = (TextView) view.findViewById(R.id.tvTipContents);
                                if (textView4 != null) {
                                    return new ItemHomepageMoudleIcontextBinding((RelativeLayout) view, frameLayout, appCompatImageView, linearLayout, relativeLayout, textView, textView2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemHomepageMoudleIcontextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates without attaching so the parent's layout params apply; addView is called only
        // when z is true.
        View inflate = layoutInflater.inflate(R.layout.item_homepage_moudle_icontext, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
