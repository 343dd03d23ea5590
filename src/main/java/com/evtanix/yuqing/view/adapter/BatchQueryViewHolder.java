/*
 * Holds the seven views of an enterprise result row, looked up once from the inflated item so
 * BatchQueryAdapter can fill them on each bind through the getters. The setters only replace a
 * stored reference and don't touch the view tree.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.YqRoundHeadView;

import kotlin.jvm.internal.Intrinsics;

public final class BatchQueryViewHolder extends RecyclerView.ViewHolder {
   private AppCompatTextView date;
   /**
    * Bound to R.id.f_name; BatchQueryAdapter shows the former name here.
    */
   private AppCompatTextView fullName;
   private AppCompatTextView name;
   private YqRoundHeadView avatar;
   /**
    * Filled with the model's capital string by BatchQueryAdapter.
    */
   private AppCompatTextView price;
   /**
    * title holds the legal person's name and titleLabel its caption, as filled by
    * BatchQueryAdapter.
    */
   private AppCompatTextView title;
   private AppCompatTextView titleLabel;


   /**
    * Each lookup yields null if its id is absent from the layout, which is why BatchQueryAdapter
    * checks these views for null before filling them.
    */
   public BatchQueryViewHolder(View view) {
      super(view);
      Intrinsics.checkNotNullParameter(view, "itemView");

      this.setAvatar(view.findViewById(R.id.enterprise_avatar));
      this.setName(view.findViewById(R.id.name));
      this.setFullName(view.findViewById(R.id.f_name));
      this.setTitle(view.findViewById(R.id.title));
      this.setPrice(view.findViewById(R.id.price));
      this.setDate(view.findViewById(R.id.date));
      this.setTitleLabel(view.findViewById(R.id.titleLabel));

   }

   /**
    * date receives the formatted founding date, or "-" when the time is unknown.
    */
   public final AppCompatTextView getDate() {
      return this.date;
   }

   public final
   AppCompatTextView getFullName() {
      return this.fullName;
   }

   public final AppCompatTextView getName() {
      return this.name;
   }

   public final AppCompatTextView getPrice() {
      return this.price;
   }

   public final YqRoundHeadView getAvatar(){
      return avatar;
   }

   public final AppCompatTextView getTitle() {
      return this.title;
   }

   public final AppCompatTextView getTitleLabel() {
      return this.titleLabel;
   }

   public final void setDate( AppCompatTextView date) {
      this.date = date;
   }

   public final void setFullName( AppCompatTextView fullName) {
      this.fullName = fullName;
   }

   public final void setName( AppCompatTextView name) {
      this.name = name;
   }

   public final void setPrice( AppCompatTextView price) {
      this.price = price;
   }

   public final void setAvatar(YqRoundHeadView avatar) {
      this.avatar = avatar;
   }

   public final void setTitle( AppCompatTextView title) {
      this.title = title;
   }

   public final void setTitleLabel( AppCompatTextView titleLabel) {
      this.titleLabel = titleLabel;
   }
}
