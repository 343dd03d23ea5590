/*
 * Binds the more-tools homepage item layout to typed fields. inflate builds the view tree from the
 * layout resource and hands it to bind. bind looks up the four child views by id and wraps them,
 * with the root, in a holder whose fields never change. bind fails fast with a
 * NullPointerException naming the first id it cannot find, so a layout edit that drops or renames
 * a view shows up at bind time instead of later.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.zues.widget.fresco.FrescoThumbnailView;

final public class ItemHomepageMoudleMoreToolsBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final FrescoThumbnailView icMoreToolsHead;

    public final RelativeLayout rlMoreTools;

    public final TextView tvMoreToolClick;

    public final TextView tvMoreTools;

    /**
     * Private, so bind is the only way to get an instance and every field is non-null.
     */
    private ItemHomepageMoudleMoreToolsBinding(RelativeLayout rootView,
            FrescoThumbnailView icMoreToolsHead, RelativeLayout rlMoreTools,
            TextView tvMoreToolClick, TextView tvMoreTools) {
        this.rootView = rootView;
        this.icMoreToolsHead = icMoreToolsHead;
        this.rlMoreTools = rlMoreTools;
        this.tvMoreToolClick = tvMoreToolClick;
        this.tvMoreTools = tvMoreTools;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemHomepageMoudleMoreToolsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false so the new root itself is returned, then attaches it
        // by addView; passing true requires a non-null parent, or addView throws.
        View root = inflater.inflate(R.layout.item_homepage_moudle_more_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHomepageMoudleMoreToolsBinding bind(@NonNull View rootView) {
        // Name of the first required view that could not be found
        String missingId;
        // Each step records its id name before the lookup, so breaking out leaves missingId naming
        // the failing view; for example, an absent tvMoreToolClick gives "Missing required view
        // with ID: tvMoreToolClick". The throw below is reached only through a break.
        missingView: {
            missingId = "icMoreToolsHead";
            FrescoThumbnailView icMoreToolsHead = rootView.findViewById(R.id.icMoreToolsHead);
            if (icMoreToolsHead == null) {
                break missingView;
            }

            missingId = "rlMoreTools";
            RelativeLayout rlMoreTools = rootView.findViewById(R.id.rlMoreTools);
            if (rlMoreTools == null) {
                break missingView;
            }

            missingId = "tvMoreToolClick";
            TextView tvMoreToolClick = rootView.findViewById(R.id.tvMoreToolClick);
            if (tvMoreToolClick == null) {
                break missingView;
            }

            missingId = "tvMoreTools";
            TextView tvMoreTools = rootView.findViewById(R.id.tvMoreTools);
            if (tvMoreTools == null) {
                break missingView;
            }

            // The cast requires the root passed to bind to be a RelativeLayout; any other view
            // type throws ClassCastException.
            return new ItemHomepageMoudleMoreToolsBinding((RelativeLayout) rootView, icMoreToolsHead,
                    rlMoreTools, tvMoreToolClick, tvMoreTools);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
