/*
 * Gives typed access to the views of the dialog_vip_permission layout. inflate creates the layout
 * without attaching it, optionally adds it to the parent, then hands the root to bind. bind looks
 * up each required child by ID and fails fast with a NullPointerException naming the first ID it
 * cannot find. A successful bind yields a holder whose fields are all final, whose public fields
 * are the found views, and whose getRoot returns the root ConstraintLayout.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class DialogVipPermissionBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivPrivilege;

    @NonNull
    public final AppCompatImageView ivHeader;

    /**
     * Backs getRoot; bind passes the same root view here and to rootContainer, so both fields
     * refer to one object.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ConstraintLayout rootContainer;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvWxService;

    @NonNull
    public final AppCompatTextView tvDiff;

    @NonNull
    public final AppCompatTextView tvTitle;

    @NonNull
    public final SwitchCompat switchDiff;

    @NonNull
    public final View divider;

    @NonNull
    public final ConstraintLayout topBgLayout;

    /**
     * Parameter order must match the argument order in bind. Fields are named differently from the
     * layout IDs: ivPrivilege receives the view found under R.id.ivContent, tvDiff the one under
     * tvDiffLabel, switchDiff vipDiffSwitch, divider vipDivider, tvWxService zixunkefu and
     * topBgLayout clTopBg.
     */
    private DialogVipPermissionBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ConstraintLayout rootContainer, @NonNull ConstraintLayout topBgLayout,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivPrivilege,
            @NonNull AppCompatImageView ivHeader, @NonNull NestedScrollView scrollView,
            @NonNull AppCompatTextView tvDiff, @NonNull AppCompatTextView tvTitle,
            @NonNull SwitchCompat switchDiff, @NonNull View divider,
            @NonNull TextView tvWxService) {
        this.rootLayout = rootLayout;
        this.rootContainer = rootContainer;
        this.topBgLayout = topBgLayout;
        this.ivClose = ivClose;
        this.ivPrivilege = ivPrivilege;
        this.ivHeader = ivHeader;
        this.scrollView = scrollView;
        this.tvDiff = tvDiff;
        this.tvTitle = tvTitle;
        this.switchDiff = switchDiff;
        this.divider = divider;
        this.tvWxService = tvWxService;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogVipPermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params.
        // Attaching is done separately below, which requires a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_vip_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVipPermissionBinding bind(@NonNull View rootView) {
        // This cast happens before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException rather than the missing-ID error.
        ConstraintLayout rootContainer = (ConstraintLayout) rootView;
        int id;
        // Each step stores the ID before its lookup, so a break out of this labeled block leaves
        // id holding the view that was not found. For example, if clTopBg, ivClose and ivContent
        // exist but ivHeader does not, id is R.id.ivHeader when the block exits.
        missingId: {
        id = R.id.clTopBg;
        ConstraintLayout clTopBg = (ConstraintLayout) rootView.findViewById(id);
        if (clTopBg == null) {
            break missingId;
        }

        id = R.id.ivClose;
        AppCompatImageView ivClose = (AppCompatImageView) rootView.findViewById(id);
        if (ivClose == null) {
            break missingId;
        }

        id = R.id.ivContent;
        AppCompatImageView ivContent = (AppCompatImageView) rootView.findViewById(id);
        if (ivContent == null) {
            break missingId;
        }

        id = R.id.ivHeader;
        AppCompatImageView ivHeader = (AppCompatImageView) rootView.findViewById(id);
        if (ivHeader == null) {
            break missingId;
        }

        id = R.id.scrollView;
        NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
        if (scrollView == null) {
            break missingId;
        }

        id = R.id.tvDiffLabel;
        AppCompatTextView tvDiffLabel = (AppCompatTextView) rootView.findViewById(id);
        if (tvDiffLabel == null) {
            break missingId;
        }

        id = R.id.tvTitle;
        AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
        if (tvTitle == null) {
            break missingId;
        }

        id = R.id.vipDiffSwitch;
        SwitchCompat vipDiffSwitch = (SwitchCompat) rootView.findViewById(id);
        if (vipDiffSwitch == null) {
            break missingId;
        }

        id = R.id.vipDivider;
        View vipDivider = rootView.findViewById(id);
        if (vipDivider == null) {
            break missingId;
        }

        id = R.id.zixunkefu;
        TextView zixunkefu = (TextView) rootView.findViewById(id);
        if (zixunkefu == null) {
            break missingId;
        }

        return new DialogVipPermissionBinding((ConstraintLayout) rootView, rootContainer,
                clTopBg, ivClose, ivContent, ivHeader, scrollView, tvDiffLabel, tvTitle,
                vipDiffSwitch, vipDivider, zixunkefu);
        }
        // Reached only through a break. The ID is turned into its resource name so the message
        // identifies which view is missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
