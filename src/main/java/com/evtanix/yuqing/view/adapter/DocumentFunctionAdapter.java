/*
 * BaseQuickAdapter that shows each DocumentFunctionData in the item_doc_function layout, with its
 * title in tvFunction and its icon loaded as a circle into ivFunction.
 */
package com.evtanix.yuqing.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.DocumentFunctionData;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DocumentFunctionAdapter extends BaseQuickAdapter<DocumentFunctionData, BaseViewHolder> {
   private final List<DocumentFunctionData> documentFunctions;

   @Override
   protected void convert(BaseViewHolder holder, DocumentFunctionData item) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      holder.setText(R.id.tvFunction, item == null ? null : item.getTitle());
      // A null item still binds, with a null title and a null icon URL, and main_bg_color_f5f5f5
      // passed as the placeholder.
      ImageLoader.loadCircleDefaults((ImageView)holder.findView(R.id.ivFunction), R.color.main_bg_color_f5f5f5, item != null ? item.getIcon() : null, 0.0F, 0, 24, null);
   }

   public DocumentFunctionAdapter(List<DocumentFunctionData> list) {
      super(R.layout.item_doc_function, list);
      this.documentFunctions = list;
   }

   /**
    * Kotlin default-argument form: when bit 1 of mask is set the list argument is ignored and null
    * is used.
    */
   public DocumentFunctionAdapter(List list, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? null : list);
   }

   /**
    * Passes mask 1, so the adapter starts with a null list.
    */
   public DocumentFunctionAdapter() {
      this((List)null, 1, (DefaultConstructorMarker)null);
   }
}
