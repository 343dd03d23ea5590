/*
 * Binds the scan-screen layout to one typed field, scanView of type DecodeScanView, with the root
 * cast to LinearLayout. inflate builds the tree from R.layout.activity_qcode_scan and hands it to
 * bind. bind throws a NullPointerException naming the scanView id if the layout lacks it.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.scan.view.DecodeScanView;

public final class ActivityQcodeScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DecodeScanView scanView;

  private ActivityQcodeScanBinding(@NonNull LinearLayout rootView,
      @NonNull DecodeScanView scanView) {
    this.rootView = rootView;
    this.scanView = scanView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view itself, so the result is the layout root, never parent.
    View root = inflater.inflate(R.layout.activity_qcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQcodeScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scanView;
      DecodeScanView scanView = rootView.findViewById(id);
      if (scanView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityQcodeScanBinding((LinearLayout) rootView, scanView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
