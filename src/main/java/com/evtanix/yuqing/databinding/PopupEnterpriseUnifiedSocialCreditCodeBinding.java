package com.evtanix.yuqing.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The type Popup enterprise unified social credit code binding. */
public final class PopupEnterpriseUnifiedSocialCreditCodeBinding implements ViewBinding {
  /**
   * Only the root LinearLayout is exposed; this binding holds no child views here.
   */
  @NonNull private LinearLayout root;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
