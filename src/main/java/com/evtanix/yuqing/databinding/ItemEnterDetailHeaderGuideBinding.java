/*
 * Uses a lone TextView as the binding root, returned by getRoot from the rootView field, with no
 * children bound.
 */
package com.evtanix.yuqing.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 企业详情，header指引
 */
public final class ItemEnterDetailHeaderGuideBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
