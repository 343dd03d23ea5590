package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/** The type Item view binding. */
public final class ItemViewBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind stores the root without casting and accepts any root view type.
   */
  @NonNull private final View root;

  @NonNull public final View bottomLine;

  @NonNull public final AppCompatTextView leftText;

  /** The Right icon. */
  @NonNull public final AppCompatImageView rightIcon;

  @NonNull public final AppCompatTextView rightText;

  /**
   * Instantiates a new Item view binding.
   *
   * @param root the root
   * @param bottomLine the bottom line
   * @param leftText the left text
   * @param rightIcon the right icon
   * @param rightText the right text
   */
  private ItemViewBinding(
      @NonNull View root,
      @NonNull View bottomLine,
      @NonNull AppCompatTextView leftText,
      @NonNull AppCompatImageView rightIcon,
      @NonNull AppCompatTextView rightText) {
    this.root = root;
    this.bottomLine = bottomLine;
    this.leftText = leftText;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
  }

  /**
   * Bind item view binding.
   *
   * @param rootView the root view
   * @return the item view binding
   */
  @NonNull
  public static ItemViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the first view not found.
    int id;
    // Each failed lookup breaks out of this block; the lookup order decides which ID is reported
    // when several are absent.
    missingId:
    {
      id = R.id.ivBottomLine;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.ivLeftText;
      // Throws ClassCastException instead if the view with this ID is not an AppCompatTextView.
      AppCompatTextView leftText = (AppCompatTextView) rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      AppCompatImageView rightIcon = (AppCompatImageView) rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.ivRightText;
      AppCompatTextView rightText = (AppCompatTextView) rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      return new ItemViewBinding(rootView, bottomLine, leftText, rightIcon, rightText);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }
}
