/*
 * Binds the batch query result layout, a RelativeLayout root, to nine typed child views including
 * a SwipRefreshRecyclerView. inflate builds the tree from R.layout.activity_batch_query_result and
 * passes its root to bind, which finds each child by ID in a fixed order and wraps them all in one
 * instance. The fields are final and set only by the private constructor, so a binding either
 * holds every view or is not created at all.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

public final class ActivityBatchQueryResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout confirmLayout;

  @NonNull
  public final TextView exportButton;

  @NonNull
  public final TextView fileConfirm;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final TextView fileSize;

  @NonNull
  public final TextView importRetry;

  @NonNull
  public final LinearLayout operationLayout;

  @NonNull
  public final FrameLayout recycleLayout;

  @NonNull
  public final SwipRefreshRecyclerView recycleView;

  private ActivityBatchQueryResultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout confirmLayout, @NonNull TextView exportButton,
      @NonNull TextView fileConfirm, @NonNull TextView fileName, @NonNull TextView fileSize,
      @NonNull TextView importRetry, @NonNull LinearLayout operationLayout,
      @NonNull FrameLayout recycleLayout, @NonNull SwipRefreshRecyclerView recycleView) {
    this.rootView = rootView;
    this.confirmLayout = confirmLayout;
    this.exportButton = exportButton;
    this.fileConfirm = fileConfirm;
    this.fileName = fileName;
    this.fileSize = fileSize;
    this.importRetry = importRetry;
    this.operationLayout = operationLayout;
    this.recycleLayout = recycleLayout;
    this.recycleView = recycleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBatchQueryResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBatchQueryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root itself, which bind needs; a
    // true attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_batch_query_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBatchQueryResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID to id before searching, so on the first null result the break
    // jumps past the constructor call and id names the missing view. For example, if
    // confirm_layout and export_button exist but file_confirm does not, the error names
    // file_confirm and the later six IDs are never searched.
    missingId: {
      id = R.id.confirm_layout;
      LinearLayout confirmLayout = (LinearLayout) rootView.findViewById(id);
      if (confirmLayout == null) {
        break missingId;
      }

      id = R.id.export_button;
      TextView exportButton = (TextView) rootView.findViewById(id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.file_confirm;
      TextView fileConfirm = (TextView) rootView.findViewById(id);
      if (fileConfirm == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = (TextView) rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.file_size;
      TextView fileSize = (TextView) rootView.findViewById(id);
      if (fileSize == null) {
        break missingId;
      }

      id = R.id.import_retry;
      TextView importRetry = (TextView) rootView.findViewById(id);
      if (importRetry == null) {
        break missingId;
      }

      id = R.id.operation_layout;
      LinearLayout operationLayout = (LinearLayout) rootView.findViewById(id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.recycle_layout;
      FrameLayout recycleLayout = (FrameLayout) rootView.findViewById(id);
      if (recycleLayout == null) {
        break missingId;
      }

      id = R.id.recycleView;
      SwipRefreshRecyclerView recycleView = (SwipRefreshRecyclerView) rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; any other root type throws ClassCastException here.
      return new ActivityBatchQueryResultBinding((RelativeLayout) rootView, confirmLayout,
          exportButton, fileConfirm, fileName, fileSize, importRetry, operationLayout, recycleLayout,
          recycleView);
    }
    // Runs only after a break, turning the numeric ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
