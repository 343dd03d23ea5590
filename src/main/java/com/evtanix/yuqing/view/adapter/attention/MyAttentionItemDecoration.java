/*
 * Draws a 1dp divider in the main_bg_color_f5f5f5 color below rows of a RecyclerView.
 * getItemOffsets reserves a 1dp strip under every item. onDraw paints that strip for every visible
 * child except the one at adapter position 0, whose reserved gap stays unpainted.
 */
package com.evtanix.yuqing.view.adapter.attention;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;

public class MyAttentionItemDecoration extends RecyclerView.ItemDecoration {

  private Context context;
  private Paint paint;

  public MyAttentionItemDecoration(Context context) {
    this.context = context;
    paint = new Paint();
    paint.setColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                             @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    // Only the bottom offset is set, so the gap always sits under a row, never above it.
    outRect.set(0, 0, 0, ScreenUtils.dp2px(context,1f));
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    super.onDraw(c, parent, state);
    final int left = parent.getPaddingLeft();
    // The divider spans the list's width inside its left and right padding.
    final int right = parent.getWidth() - parent.getPaddingRight();
    for (int i = 0; i < parent.getChildCount(); i++) {
      final View child = parent.getChildAt(i);
      int position = parent.getChildAdapterPosition(child);
      if(position == 0) {
        continue;
      }
      drawDivider(c, child, left, right);
    }
  }

  private void drawDivider(Canvas c, View view, int left, int right) {
    int bottom;
    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
    // Starts at the edge of the row's bottom margin so the painted strip covers the space reserved
    // by getItemOffsets.
    bottom = view.getBottom() + params.bottomMargin;
    c.drawRect(left, bottom, right, bottom + ScreenUtils.dp2px(context,1f), paint);
  }
}
