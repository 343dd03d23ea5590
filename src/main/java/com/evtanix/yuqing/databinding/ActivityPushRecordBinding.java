/*
 * Binds the push-record layout to typed view fields. An inflate method builds the view tree from
 * R.layout.activity_push_record. Then bind looks up six children by id and passes them to the
 * private constructor, with the root cast to RelativeLayout. Callers read the public final fields
 * instead of calling findViewById. If any id is absent, bind throws a NullPointerException naming
 * it, so dropping or renaming one of these ids in the layout fails when the screen binds rather
 * than on later use.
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

public final class ActivityPushRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView conditionContent;

  @NonNull
  public final TextView conditionLabel;

  @NonNull
  public final TextView conditionTitle;

  @NonNull
  public final FrameLayout recycleLayout;

  @NonNull
  public final SwipRefreshRecyclerView recycleView;

  @NonNull
  public final LinearLayout searchLayoutCondition;

  /**
   * Private, so bind is the only way to build an instance and every field comes from a lookup that
   * succeeded.
   */
  private ActivityPushRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView conditionContent, @NonNull TextView conditionLabel,
      @NonNull TextView conditionTitle, @NonNull FrameLayout recycleLayout,
      @NonNull SwipRefreshRecyclerView recycleView, @NonNull LinearLayout searchLayoutCondition) {
    this.rootView = rootView;
    this.conditionContent = conditionContent;
    this.conditionLabel = conditionLabel;
    this.conditionTitle = conditionTitle;
    this.recycleLayout = recycleLayout;
    this.recycleView = recycleView;
    this.searchLayoutCondition = searchLayoutCondition;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPushRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the returned root has no parent and the caller must attach
    // getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPushRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout root rather
    // than parent, and addView below does the attaching. A null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_push_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPushRecordBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the id that
    // failed.
    missingId: {
      id = R.id.condition_content;
      TextView conditionContent = rootView.findViewById(id);
      if (conditionContent == null) {
        break missingId;
      }

      id = R.id.condition_label;
      TextView conditionLabel = rootView.findViewById(id);
      if (conditionLabel == null) {
        break missingId;
      }

      id = R.id.condition_title;
      TextView conditionTitle = rootView.findViewById(id);
      if (conditionTitle == null) {
        break missingId;
      }

      id = R.id.recycle_layout;
      FrameLayout recycleLayout = rootView.findViewById(id);
      if (recycleLayout == null) {
        break missingId;
      }

      id = R.id.recycleView;
      SwipRefreshRecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.search_layout_condition;
      LinearLayout searchLayoutCondition = rootView.findViewById(id);
      if (searchLayoutCondition == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new ActivityPushRecordBinding((RelativeLayout) rootView, conditionContent,
          conditionLabel, conditionTitle, recycleLayout, recycleView, searchLayoutCondition);
    }
    // Reports the failing id by resource name; for example, a layout lacking recycleView gives a
    // message ending in id/recycleView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
