/*
 * Row holder that finds three text views, by the ids type, name and numbers, once when the row is
 * created, so binding code can reach them without repeated lookups.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;

import kotlin.jvm.internal.Intrinsics;

public final class AddGroupViewHolder extends RecyclerView.ViewHolder {
    private AppCompatTextView type;
    private AppCompatTextView name;
    private AppCompatTextView numbers;

    /**
     * findViewById gives null when an id is absent from the inflated layout, so getName and
     * getNumbers can return null.
     */
    public AddGroupViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "itemView");
      this.setType(view.findViewById(R.id.type));
      this.setName(view.findViewById(R.id.name));
      this.setNumbers(view.findViewById(R.id.numbers));
    }

   public final AppCompatTextView getName() {
      return this.name;
   }

   public final AppCompatTextView getNumbers() {
      return this.numbers;
   }

    public final void setName(AppCompatTextView name) {
      this.name = name;
   }

    public final void setNumbers(AppCompatTextView numbers) {
      this.numbers = numbers;
   }

    public final void setType(AppCompatTextView type) {
      this.type = type;
   }
}
