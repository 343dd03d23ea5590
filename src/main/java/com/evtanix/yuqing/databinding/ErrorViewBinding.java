/*
 * Gives typed access to the views of the error_view layout. inflate builds the layout, optionally
 * attaches it to the parent, and passes the root to bind. bind finds the icon, button, description
 * and title views by ID and throws a NullPointerException naming the first one missing.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class ErrorViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView errorButton;

    @NonNull
    public final AppCompatTextView errorDescText;

    @NonNull
    public final AppCompatTextView errorTitleText;

    @NonNull
    public final AppCompatImageView errorIcon;

    /**
     * Parameter order is icon first, then button, description and title, matching the argument
     * order bind uses.
     */
    private ErrorViewBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView errorButton,
            @NonNull AppCompatTextView errorDescText, @NonNull AppCompatTextView errorTitleText) {
        this.rootLayout = rootLayout;
        this.errorIcon = errorIcon;
        this.errorButton = errorButton;
        this.errorDescText = errorDescText;
        this.errorTitleText = errorTitleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind runs on the new root alone; when attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorViewBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before every lookup so that, after a break, it names the view that
        // failed. If only tvErrorTitle is absent, the first three lookups succeed and the message
        // reports that ID.
        missingId: {
        id = R.id.ivError;
        AppCompatImageView ivError = (AppCompatImageView) rootView.findViewById(id);
        if (ivError == null) {
            break missingId;
        }

        id = R.id.tvErrorBtn;
        AppCompatTextView tvErrorBtn = (AppCompatTextView) rootView.findViewById(id);
        if (tvErrorBtn == null) {
            break missingId;
        }

        id = R.id.tvErrorDesc;
        AppCompatTextView tvErrorDesc = (AppCompatTextView) rootView.findViewById(id);
        if (tvErrorDesc == null) {
            break missingId;
        }

        id = R.id.tvErrorTitle;
        AppCompatTextView tvErrorTitle = (AppCompatTextView) rootView.findViewById(id);
        if (tvErrorTitle == null) {
            break missingId;
        }

        // The root is cast only here, after all children are found, so a root that is not a
        // ConstraintLayout throws ClassCastException only when every ID exists.
        return new ErrorViewBinding((ConstraintLayout) rootView, ivError, tvErrorBtn, tvErrorDesc,
                tvErrorTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
