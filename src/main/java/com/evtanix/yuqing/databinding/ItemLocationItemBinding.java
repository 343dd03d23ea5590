/*
 * Binds a RelativeLayout-rooted list item to its address text, location icon and name text, which
 * bind looks up by ID and stores in final fields. bind checks each child in turn, stops at the
 * first one it cannot find, and throws with that view's resource name.
 */
package com.evtanix.yuqing.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evtanix.yuqing.R;

public final class ItemLocationItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView locationIcon;

  @NonNull
  public final TextView name;

  private ItemLocationItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull ImageView locationIcon, @NonNull TextView name) {
    this.rootView = rootView;
    this.address = address;
    this.locationIcon = locationIcon;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump past the constructor call, and id still holds
    // the last ID tried, so the error names the exact view that is missing.
    missingId: {
      id = R.id.address;
      TextView address = (TextView) rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.location_ico;
      ImageView locationIcon = (ImageView) rootView.findViewById(id);
      if (locationIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a RelativeLayout; any other root type
      // raises ClassCastException.
      return new ItemLocationItemBinding((RelativeLayout) rootView, address, locationIcon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
