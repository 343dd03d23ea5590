/*
 * Binds the views of item_homepage_moudle_icontext. inflate builds the layout, optionally attaches
 * it, and passes it to bind. bind looks up seven child views by ID in a fixed order and wraps them
 * with the RelativeLayout root. The first missing view stops the search, and bind throws with that
 * view's ID name, so a successful bind guarantees that every public field is non-null.
 */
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
 * Public final fields give callers direct access to each bound view; they are set once in the
 * private constructor.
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
    /**
     * Not looked up by ID: bind assigns the root view here, so contentLayout and rootView are the
     * same RelativeLayout.
     */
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

    private ItemHomepageMoudleIcontextBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flMoreContents, @NonNull AppCompatImageView icContentsHead, @NonNull LinearLayout llAllContent, @NonNull RelativeLayout contentLayout, @NonNull TextView tvContent, @NonNull TextView tvContentDesc, @NonNull TextView tvMoreContents, @NonNull TextView tvTipContents) {
        this.rootView = rootView;
        this.flMoreContents = flMoreContents;
        this.icContentsHead = icContentsHead;
        this.llAllContent = llAllContent;
        this.contentLayout = contentLayout;
        this.tvContent = tvContent;
        this.tvContentDesc = tvContentDesc;
        this.tvMoreContents = tvMoreContents;
        this.tvTipContents = tvTipContents;
    }

    @NonNull
    public static ItemHomepageMoudleIcontextBinding bind(@NonNull View view) {
        // i is updated before each lookup. For example, if flMoreContents and icContentsHead are
        // found but llAllContent is not, the exception reports llAllContent.
        int i = R.id.flMoreContents;
        FrameLayout flMoreContents = (FrameLayout) view.findViewById(R.id.flMoreContents);
        if (flMoreContents != null) {
            i = R.id.icContentsHead;
            AppCompatImageView icContentsHead = (AppCompatImageView) view.findViewById(R.id.icContentsHead);
            if (icContentsHead != null) {
                i = R.id.llAllContent;
                LinearLayout llAllContent = (LinearLayout) view.findViewById(R.id.llAllContent);
                if (llAllContent != null) {
                    // The root is cast to RelativeLayout without a lookup. A layout with a
                    // different root type would throw ClassCastException here rather than the
                    // missing-view exception.
                    RelativeLayout contentLayout = (RelativeLayout) view;
                    i = R.id.tvContent;
                    TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                    if (tvContent != null) {
                        i = R.id.tvContentDesc;
                        TextView tvContentDesc = (TextView) view.findViewById(R.id.tvContentDesc);
                        if (tvContentDesc != null) {
                            i = R.id.tvMoreContents;
                            TextView tvMoreContents = (TextView) view.findViewById(R.id.tvMoreContents);
                            if (tvMoreContents != null) {
                                i = R.id.tvTipContents;
                                TextView tvTipContents = (TextView) view.findViewById(R.id.tvTipContents);
                                if (tvTipContents != null) {
                                    // Reached only when all seven lookups succeed. The root is
                                    // passed twice, as rootView and as contentLayout.
                                    return new ItemHomepageMoudleIcontextBinding((RelativeLayout) view, flMoreContents, icContentsHead, llAllContent, contentLayout, tvContent, tvContentDesc, tvMoreContents, tvTipContents);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after any failed lookup, with i still holding the ID of the view that was not
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemHomepageMoudleIcontextBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false, then added to viewGroup by hand only when z is true.
        // viewGroup must be non-null in that case.
        View inflate = layoutInflater.inflate(R.layout.item_homepage_moudle_icontext, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the same RelativeLayout that bind also stored in contentLayout.
        return this.rootView;
    }
}
