package com.evtanix.yuqing.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

/** The type Mine function layout binding. */
public final class MineFunctionLayoutBinding implements ViewBinding {
  /**
   * Cast from the bound view in bind, so the layout's top view must be a ConstraintLayout.
   */
  @NonNull private final ConstraintLayout root;

  @NonNull public final RecyclerView rvDynamicFunction;

  /** 标题 */
  @NonNull public final TextView tvFunTitle;

  /**
   * Instantiates a new Mine function layout binding.
   *
   * @param root the root
   * @param rvDynamicFunction the data list
   * @param tvFunTitle the tvFunTitle
   */
  private MineFunctionLayoutBinding(
      @NonNull ConstraintLayout root, @NonNull RecyclerView rvDynamicFunction, @NonNull TextView tvFunTitle) {
    this.root = root;
    this.rvDynamicFunction = rvDynamicFunction;
    this.tvFunTitle = tvFunTitle;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Bind mine function layout binding.
   *
   * @param rootView the root view
   * @return the mine function layout binding
   */
  @NonNull
  public static MineFunctionLayoutBinding bind(@NonNull View rootView) {
    // rv_data is checked before tv_title, so when both are absent the error names rv_data.
    int id;
    missingId:
    {
      id = R.id.rv_data;
      RecyclerView rvData = (RecyclerView) rootView.findViewById(id);
      if (rvData == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MineFunctionLayoutBinding((ConstraintLayout) rootView, rvData, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException carrying the full resource name, for example
    // ending in :id/tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
