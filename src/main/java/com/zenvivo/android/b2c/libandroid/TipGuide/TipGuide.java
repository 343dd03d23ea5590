/*
 * Shows a small tip marker near the upper-right corner of a target view inside a parent view. The
 * marker is either a DefaultTipView circle or a custom inflated layout. show posts showTip to the
 * target. showTip adds the tip to the parent and installs a layout-change listener on the parent
 * that re-centres the tip on an anchor point at every parent layout. close removes that listener
 * and the tip. tipColor and tipRadius count only until the default view is built in showTip, while
 * the offsets are read again at each layout.
 */
package com.zenvivo.android.b2c.libandroid.TipGuide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.Other.Utils.ViewUtils;

public class TipGuide extends BaseGuide<TipGuide> {

  private int mDefaultTipRadius;
  private int mDefaultTipColor;
  private View mTipView;
  private int mOffsetX = 0;
  private int mOffsetY = 0;
  private Context mContext;
  private View.OnLayoutChangeListener mLayoutListener;

  public TipGuide(Context context) {
    super(context);
    this.mContext = context;
    this.mDefaultTipColor = Color.RED;
  }

  @Override
  public void show() {
    // showTip runs later from the target's message queue rather than inside this call.
    mTargetView.post(new Runnable() {
      @Override
      public void run() {
        showTip();
      }
    });
  }

  private void showTip() {
    checkParentView();
    checkTargetView();
    initDefaultTipViewIfNeed();

    // addView asks the parent for a new layout. The listener below is registered before that pass
    // runs, so the first layout already positions the tip.
    mParentView.addView(mTipView);

    // Drops the listener from an earlier showTip, if any, before a new one replaces the field.
    mParentView.removeOnLayoutChangeListener(mLayoutListener);
    mLayoutListener = new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
          int oldTop, int oldRight, int oldBottom) {
        Rect rect = ViewUtils.getLocationInView(mParentView, mTargetView);

        // The anchor is the target's right edge moved right by mOffsetX and its top moved up by
        // mOffsetY, so a positive Y offset raises the tip. A right edge of 200, a top of 50 and
        // offsets 4 and 6 give the anchor (204, 44).
        int displaceTip2ParentX = rect.right + mOffsetX;
        int displaceTip2ParentY = rect.top - mOffsetY;

        int width = mTipView.getWidth();
        int height = mTipView.getHeight();
        // The tip is centred on the anchor using its current size, so a 12 px tip at (204, 44)
        // gets the bounds 198,38 to 210,50.
        mTipView.layout(displaceTip2ParentX - width / 2, displaceTip2ParentY - height / 2,
            displaceTip2ParentX + width / 2, displaceTip2ParentY + height / 2);
      }
    };
    mParentView.addOnLayoutChangeListener(mLayoutListener);

    saveSp();
  }

  @Override
  public void close(boolean isUserClick) {
    super.close(isUserClick);
    // The tip is removed only while it is still a child of this parent. A close before show, or a
    // second close, skips the removal and the dismiss notification.
    if (mParentView != null && mTipView != null && mTipView.getParent() == mParentView) {
      mParentView.removeOnLayoutChangeListener(mLayoutListener);
      mLayoutListener = null;
      mParentView.removeView(mTipView);
      notifyGuideDismiss(false);
    }
  }

  public View getTipView() {
    return mTipView;
  }

  public void initDefaultTipViewIfNeed() {
    if (mTipView == null) {
      DefaultTipView defaultTipView = new DefaultTipView(mContext);
      // mDefaultTipRadius stays 0 unless tipRadius was called, and DefaultTipView ignores
      // non-positive radii, so its constructor radius then stays.
      defaultTipView.setRadius(mDefaultTipRadius);
      defaultTipView.setColor(mDefaultTipColor);
      mTipView = defaultTipView;
    }
  }

  /**
   * 相对于指定target view 右上角的偏移量
   */
  public TipGuide offsetXY(int offsetX, int offsetY) {
    mOffsetX = offsetX;
    mOffsetY = offsetY;
    return this;
  }

  /**
   * 默认tip 颜色
   */
  public TipGuide tipColor(int color) {
    mDefaultTipColor = color;
    return this;
  }

  /**
   * 默认tip 半径
   */
  public TipGuide tipRadius(int radiusInPx) {
    mDefaultTipRadius = radiusInPx;
    return this;
  }

  /**
   * 自定义tip 显示的view
   */
  public TipGuide tipView(int viewLayoutId) {
    checkLayoutId(viewLayoutId);
    // Once a custom view is set, initDefaultTipViewIfNeed skips the default circle, and tipColor
    // and tipRadius have no effect.
    mTipView = LayoutInflater.from(mContext).inflate(viewLayoutId, null);
    return this;
  }
}
