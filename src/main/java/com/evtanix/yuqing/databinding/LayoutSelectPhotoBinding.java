package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/** The type Layout select photo binding. */
public final class LayoutSelectPhotoBinding implements ViewBinding {
  /**
   * bind casts the bound view to LinearLayout, so the layout's top view must be one.
   */
  @NonNull private final LinearLayout root;

  @NonNull public final TextView cancel;

  /** 相册选择 */
  @NonNull public final TextView selectFromAlbum;

  /** 拍摄 */
  @NonNull public final TextView selectFromTakePhoto;

  /**
   * Instantiates a new Layout select photo binding.
   *
   * @param root the root
   * @param cancel the cancel
   * @param selectFromAlbum the select from album
   * @param selectFromTakePhoto the select from take photo
   */
  private LayoutSelectPhotoBinding(
      @NonNull LinearLayout root,
      @NonNull TextView cancel,
      @NonNull TextView selectFromAlbum,
      @NonNull TextView selectFromTakePhoto) {
    this.root = root;
    this.cancel = cancel;
    this.selectFromAlbum = selectFromAlbum;
    this.selectFromTakePhoto = selectFromTakePhoto;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflate layout select photo binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the layout select photo binding
   */
  @NonNull
  public static LayoutSelectPhotoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false so the parent's layout params still apply, while adding to
    // the parent happens below only when asked.
    View root = inflater.inflate(R.layout.layout_select_photo, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind layout select photo binding.
   *
   * @param rootView the root view
   * @return the layout select photo binding
   */
  @NonNull
  public static LayoutSelectPhotoBinding bind(@NonNull View rootView) {
    // Records the ID being looked up, so the exception below names the first missing view.
    int id;
    missingId:
    {
      id = R.id.tv_cancel;
      TextView cancel = (TextView) rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.tv_select_from_album;
      TextView selectFromAlbum = (TextView) rootView.findViewById(id);
      if (selectFromAlbum == null) {
        break missingId;
      }

      id = R.id.tv_select_from_take_photo;
      TextView selectFromTakePhoto = (TextView) rootView.findViewById(id);
      if (selectFromTakePhoto == null) {
        break missingId;
      }

      // Throws ClassCastException here, not NullPointerException, if the layout root is not a
      // LinearLayout.
      return new LayoutSelectPhotoBinding(
          (LinearLayout) rootView, cancel, selectFromAlbum, selectFromTakePhoto);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
