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

  @NonNull public final AppCompatEditText searchEdit;

  @NonNull public final AppCompatImageView searchIcon;

  @NonNull public final AppCompatImageView searchClear;

  /**
   * Instantiates a new Search layout binding.
   *
   * @param root the root
   * @param searchEdit the search edit
   * @param searchIcon the search icon
   * @param searchClear the search clear
   */
  private SearchLayoutBinding(
      @NonNull View root,
      @NonNull AppCompatEditText searchEdit,
      @NonNull AppCompatImageView searchIcon,
      @NonNull AppCompatImageView searchClear) {
    this.root = root;
    this.searchEdit = searchEdit;
    this.searchIcon = searchIcon;
    this.searchClear = searchClear;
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
      AppCompatEditText searchEdit = (AppCompatEditText) rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      AppCompatImageView searchIcon = (AppCompatImageView) rootView.findViewById(id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.ivSearchClear;
      AppCompatImageView searchClear = (AppCompatImageView) rootView.findViewById(id);
      if (searchClear == null) {
        break missingId;
      }

      return new SearchLayoutBinding(rootView, searchEdit, searchIcon, searchClear);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
