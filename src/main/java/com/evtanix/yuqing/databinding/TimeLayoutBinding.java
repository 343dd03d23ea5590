/*
 * Binds a layout that holds a text view etSearch and an image view ivSearchClear to typed fields.
 * bind looks up each view by id under the given root, then either returns a binding holding all
 * three views or throws.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class TimeLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView etSearch;

  @NonNull
  public final AppCompatImageView ivSearchClear;

  /**
   * Private, so bind is the only way to create an instance, and bind passes only views it has
   * found.
   */
  private TimeLayoutBinding(@NonNull View rootView, @NonNull AppCompatTextView etSearch,
      @NonNull AppCompatImageView ivSearchClear) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSearchClear = ivSearchClear;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Views are looked up in order: etSearch, then ivSearchClear. If only ivSearchClear is absent,
   * the NullPointerException message carries that id's resource name, since id still holds it when
   * the block is left.
   */
  @NonNull
  public static TimeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.etSearch;
      AppCompatTextView etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivSearchClear;
      AppCompatImageView ivSearchClear = rootView.findViewById(id);
      if (ivSearchClear == null) {
        break missingId;
      }

      return new TimeLayoutBinding(rootView, etSearch, ivSearchClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
