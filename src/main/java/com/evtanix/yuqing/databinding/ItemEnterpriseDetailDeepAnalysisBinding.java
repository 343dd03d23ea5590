/*
 * Hands back the LinearLayout root of the enterprise detail deep analysis section; the binding
 * holds no other views.
 */
package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 *
 * 企业详情-深度解析
 */
public final class ItemEnterpriseDetailDeepAnalysisBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
