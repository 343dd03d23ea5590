/*
 * Binds the dialog_contract_layout to six typed views under a LinearLayout root. inflate builds
 * the tree detached, attaches it with addView when asked, and passes it to bind. bind looks up
 * each child by id in field order and throws a NullPointerException naming the first id it cannot
 * find. Several fields have names that differ from their layout ids, so the field name is not the
 * id to search for in the layout.
 */
package com.evtanix.yuqing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class DialogContractLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView kefuIcon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView title;

  private DialogContractLayoutBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull ImageView kefuIcon, @NonNull TextView message, @NonNull TextView tvClose,
      @NonNull TextView tvSave, @NonNull TextView title) {
    this.rootView = rootView;
    this.divider = divider;
    this.kefuIcon = kefuIcon;
    this.message = message;
    this.tvClose = tvClose;
    this.tvSave = tvSave;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContractLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the return value as the layout root; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_contract_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContractLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // divider is bound from id idLine.
      id = R.id.idLine;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // kefuIcon is bound from id kefu.
      id = R.id.kefu;
      ImageView kefuIcon = rootView.findViewById(id);
      if (kefuIcon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      // tvClose is bound from id negativeButton, and tvSave below from positiveButton; renaming
      // either id in the layout makes bind throw.
      id = R.id.negativeButton;
      TextView tvClose = rootView.findViewById(id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.positiveButton;
      TextView tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new DialogContractLayoutBinding((LinearLayout) rootView, divider, kefuIcon, message,
          tvClose, tvSave, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
