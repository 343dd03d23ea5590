package com.evtanix.yuqing.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/** The type Search layout binding. */
public final class SearchLayoutBinding implements ViewBinding {
  /**
   * Kept as plain View, so bind never casts the root and accepts any view type.
   */
  @NonNull private final View root;

  @NonNull public final AppCompatEditText etSearch;

  @NonNull public final AppCompatImageView ivSearch;

  @NonNull public final AppCompatImageView ivSearchClear;

  /**
   * Instantiates a new Search layout binding.
   *
   * @param root the root
   * @param etSearch the search edit
   * @param ivSearch the search icon
   * @param ivSearchClear the search clear
   */
  private SearchLayoutBinding(
      @NonNull View root,
      @NonNull AppCompatEditText etSearch,
      @NonNull AppCompatImageView ivSearch,
      @NonNull AppCompatImageView ivSearchClear) {
    this.root = root;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.ivSearchClear = ivSearchClear;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  /**
   * Bind search layout binding.
   *
   * @param rootView the root view
   * @return the search layout binding
   */
  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID; after a break it names the first missing view, checked in the
    // order etSearch, ivSearch, ivSearchClear.
    int id;
    missingId:
    {
      id = R.id.etSearch;
      // Throws ClassCastException, not the NullPointerException below, if etSearch is some other
      // view type.
      AppCompatEditText etSearch = (AppCompatEditText) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView ivSearch = (AppCompatImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSearchClear;
      AppCompatImageView ivSearchClear = (AppCompatImageView) rootView.findViewById(id);
      if (ivSearchClear == null) {
        break missingId;
      }

      return new SearchLayoutBinding(rootView, etSearch, ivSearch, ivSearchClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
