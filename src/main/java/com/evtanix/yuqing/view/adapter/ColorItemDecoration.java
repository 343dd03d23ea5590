/*
 * Draws a solid-colour strip under list rows: getItemOffsets reserves dividerHeight dp below every
 * child, and onDraw paints that gap with the paint colour set in the constructor. The strip is
 * painted for every attached child except the one at adapter position 0, whose gap stays
 * unpainted.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;

public class ColorItemDecoration extends RecyclerView.ItemDecoration {
   private Context context;
   private Paint paint;
   /**
    * In dp, converted to pixels by ScreenUtils.dpToPx each time an offset or strip is computed;
    * defaults to 1.
    */
   private float dividerHeight = 1f;

   public ColorItemDecoration(Context context) {
      this.context = context;
      paint = new Paint();
      paint.setColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
   }


   public ColorItemDecoration(Context context, int height) {
      this.context = context;
      paint = new Paint();
      paint.setColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
      this.dividerHeight = height;
   }

   /**
    * colorId is a colour resource id, resolved through the context's resources, not a colour
    * value.
    */
   public ColorItemDecoration(Context context, int height, int colorId) {
      this.context = context;
      paint = new Paint();
      paint.setColor(context.getResources().getColor(colorId));
      this.dividerHeight = height;
   }

   @Override
   public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      float refHeight = dividerHeight;
      outRect.set(0, 0, 0, ScreenUtils.dpToPx(context, refHeight));
   }

   @Override
   public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
      super.onDraw(c, parent, state);
      // Strips span the parent's width minus its left and right padding.
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();

      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
         View child = parent.getChildAt(i);
         if (parent.getChildAdapterPosition(child) != 0) {
            drawDivider(c, child, left, right);
         }
      }
   }

   private void drawDivider(Canvas c, View child, int left, int right) {
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
      // Starting below the bottom margin puts the strip inside the gap reserved by getItemOffsets,
      // which lies outside the child's margin.
      int top = child.getBottom() + params.bottomMargin;
      int bottom = top + ScreenUtils.dpToPx(context, dividerHeight);
      c.drawRect(left, top, right, bottom, paint);
   }


}
