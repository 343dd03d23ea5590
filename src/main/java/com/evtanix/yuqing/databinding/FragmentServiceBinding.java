/*
 * Binds the fragment_service layout to typed fields. inflate builds the view tree from that layout
 * and passes its root to bind, which finds the ExtendedRecyclerView and the message TextView by id
 * and stores them with the root. A binding is returned only when both children are present;
 * otherwise bind throws a NullPointerException that names the missing id, so callers never get a
 * half-filled binding.
 */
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
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

public final class FragmentServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExtendedRecyclerView serviceRecycleview;

  @NonNull
  public final TextView tvMessage;

  private FragmentServiceBinding(@NonNull LinearLayout rootView,
      @NonNull ExtendedRecyclerView serviceRecycleview, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.serviceRecycleview = serviceRecycleview;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so passing attachToParent as true
    // needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.service_recycleview;
      ExtendedRecyclerView serviceRecycleview = rootView.findViewById(id);
      if (serviceRecycleview == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type makes this cast throw, even
      // when both children were found.
      return new FragmentServiceBinding((LinearLayout) rootView, serviceRecycleview, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
