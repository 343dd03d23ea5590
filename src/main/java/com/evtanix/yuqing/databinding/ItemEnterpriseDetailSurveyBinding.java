/*
 * ViewBinding for a LinearLayout-rooted layout; getRoot hands back the rootView field, and it
 * exposes no child views.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * 企业概况部分
 *
 */
public final class ItemEnterpriseDetailSurveyBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
