package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/** The type Search ai layout binding. */
public final class SearchAiLayoutBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind, so the layout's top view must be a ConstraintLayout.
   */
  @NonNull private final ConstraintLayout root;

  @NonNull public final AppCompatImageButton bottomButton;

  @NonNull public final AppCompatImageButton bottomCancelButton;

  @NonNull public final AppCompatImageView loading;

  @NonNull public final AppCompatImageView deepThinkingButton;

  /**
   * Bound to R.id.shengchenging; the field name differs from the ID name, so search by ID when
   * editing the layout.
   */
  @NonNull public final AppCompatTextView shengchenging;

  @NonNull public final AppCompatTextView tvDeepContent;

  @NonNull public final AppCompatTextView tvTitle;

  /**
   * Declared as plain ImageView, so any ImageView subclass at this ID, such as AppCompatImageView,
   * also passes the cast in bind.
   */
  @NonNull public final ImageView upIcon;

  /**
   * Instantiates a new Search ai layout binding.
   *
   * @param root the root
   * @param bottomButton the bottom button
   * @param bottomCancelButton the bottom cancel button
   * @param loading the loading
   * @param deepThinkingButton the op button
   * @param shengchenging the generating text
   * @param tvDeepContent the deep content
   * @param tvTitle the deep title
   * @param upIcon the up icon
   */
  private SearchAiLayoutBinding(
      @NonNull ConstraintLayout root,
      @NonNull AppCompatImageButton bottomButton,
      @NonNull AppCompatImageButton bottomCancelButton,
      @NonNull AppCompatImageView loading,
      @NonNull AppCompatImageView deepThinkingButton,
      @NonNull AppCompatTextView shengchenging,
      @NonNull AppCompatTextView tvDeepContent,
      @NonNull AppCompatTextView tvTitle,
      @NonNull ImageView upIcon) {
    this.root = root;
    this.bottomButton = bottomButton;
    this.bottomCancelButton = bottomCancelButton;
    this.loading = loading;
    this.deepThinkingButton = deepThinkingButton;
    this.shengchenging = shengchenging;
    this.tvDeepContent = tvDeepContent;
    this.tvTitle = tvTitle;
    this.upIcon = upIcon;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflate search ai layout binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the search ai layout binding
   */
  @NonNull
  public static SearchAiLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so inflation still uses the parent's layout params; adding to the
    // parent happens below only if requested.
    View root = inflater.inflate(R.layout.search_ai_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind search ai layout binding.
   *
   * @param rootView the root view
   * @return the search ai layout binding
   */
  @NonNull
  public static SearchAiLayoutBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup; after a break it names the first of the eight views not
    // found.
    int id;
    // Lookups run in field order; reordering them changes which ID an error reports when several
    // views are missing.
    missingId:
    {
      id = R.id.bottom_button;
      AppCompatImageButton bottomButton = (AppCompatImageButton) rootView.findViewById(id);
      if (bottomButton == null) {
        break missingId;
      }

      id = R.id.bottom_cancel_button;
      AppCompatImageButton bottomCancelButton = (AppCompatImageButton) rootView.findViewById(id);
      if (bottomCancelButton == null) {
        break missingId;
      }

      id = R.id.loading;
      AppCompatImageView loading = (AppCompatImageView) rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.op_button;
      AppCompatImageView deepThinkingButton = (AppCompatImageView) rootView.findViewById(id);
      if (deepThinkingButton == null) {
        break missingId;
      }

      id = R.id.shengchenging;
      AppCompatTextView shengchenging = (AppCompatTextView) rootView.findViewById(id);
      if (shengchenging == null) {
        break missingId;
      }

      id = R.id.tvDeepContent;
      AppCompatTextView tvDeepContent = (AppCompatTextView) rootView.findViewById(id);
      if (tvDeepContent == null) {
        break missingId;
      }

      id = R.id.tvDeepTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.upicon;
      ImageView upIcon = (ImageView) rootView.findViewById(id);
      if (upIcon == null) {
        break missingId;
      }

      return new SearchAiLayoutBinding(
          (ConstraintLayout) rootView,
          bottomButton,
          bottomCancelButton,
          loading,
          deepThinkingButton,
          shengchenging,
          tvDeepContent,
          tvTitle,
          upIcon);
    }
    // If the ID has no resource name, getResourceName throws Resources.NotFoundException before
    // this message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
