/*
 * Builds and shows a spotlight guide: a GuideLayout overlay added over a parent view, which
 * defaults to the Activity content frame. The overlay highlights either a target view's rect or a
 * rect given through targetRect. The builder methods forward styling straight to the GuideLayout.
 * show validates the target and resolves the parent, then posts showViewGuide. showViewGuide
 * computes the rect, attaches the overlay at full size and installs a touch listener that reports
 * presses inside the rect and can close on presses outside. close detaches the overlay and sets
 * the GuideLayout reference to null.
 */
package com.zenvivo.android.b2c.libandroid.ViewGuide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivo.android.b2c.libandroid.Other.Base.BaseGuide;
import com.zenvivo.android.b2c.libandroid.Other.Enum.Position;
import com.zenvivo.android.b2c.libandroid.Other.Utils.ViewUtils;

public class ViewGuide extends BaseGuide<ViewGuide> {

  private GuideLayout mGuideLayout;
  private Rect mTargetRect;
  private HighLightClickListener mHighLightClickListener;

  public ViewGuide(Context context) {
    super(context);
    // The layout is created up front so that every builder method can configure it before show.
    this.mGuideLayout = new GuideLayout(mContext);
  }

  private void notifyHighLightClickListener() {
    if (mHighLightClickListener != null) {
      mHighLightClickListener.onClick();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private void showViewGuide() {
    // A target view takes precedence: its rect, read when the guide is shown, replaces any rect
    // passed to targetRect.
    if (mTargetView != null) {
      mTargetRect = ViewUtils.getLocationInView(mParentView, mTargetView);
    }
    if (mTargetRect == null) {
      throw new IllegalStateException("目标区域为空");
    }
    mGuideLayout.setTargetRect(mTargetRect);
    // MATCH_PARENT makes the mask cover the whole parent view.
    mParentView.addView(mGuideLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    mGuideLayout.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN is examined. A press inside the bare target rect, without the highlight
        // padding, notifies the listener; a press elsewhere closes the guide when
        // isOutSideTouchDismiss is set.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          int x = (int) event.getX();
          int y = (int) event.getY();
          if (mTargetRect.contains(x, y)) {
            notifyHighLightClickListener();
          } else if (isOutSideTouchDismiss) {
            close(true);
          }
        }
        // This value decides for every action, including presses inside the target, whether the
        // overlay consumes the touch or lets it continue past the listener.
        return isOutSideCouldNotTouch;
      }
    });
    saveSp();
    isShowing = true;
  }

  public ViewGuide addHighLightClickListener(HighLightClickListener listener) {
    this.mHighLightClickListener = listener;
    return this;
  }

  @Override
  protected void checkTargetView() {
    // Overrides the base check so that a rect from targetRect is enough without a target view.
    if (mTargetView == null && mTargetRect == null) {
      throw new IllegalStateException("目标视图和目标区域必须有一个才行");
    }
  }

  @Override
  public void close(boolean isUserClick) {
    super.close(isUserClick);
    // mGuideLayout is set to null after removal, so a second close skips the removal and the
    // dismiss notification, while isShowing is reset either way.
    if (mParentView != null && mGuideLayout != null) {
      mParentView.removeView(mGuideLayout);
      mGuideLayout = null;
      notifyGuideDismiss(true);
    }
    isShowing = false;
  }

  /**
   * 自定义view
   */
  public ViewGuide customView(int viewLayoutId, OnViewClickListener listener, int... viewIds) {
    View customView = getCustomViewWithManyOptions(viewLayoutId, listener, viewIds);
    mGuideLayout.setCustomView(customView);
    return this;
  }

  /**
   * 固定的引导页
   */
  public ViewGuide fixGuide(Boolean fixed) {
    mGuideLayout.setFixed(fixed);
    return this;
  }

  public GuideLayout getGuideLayout() {
    return mGuideLayout;
  }

  /**
   * 高亮区域 圆角
   */
  public ViewGuide highLightCorner(int corner) {
    mGuideLayout.setHighLightCorner(corner);
    return this;
  }

  /**
   * 高亮区域 padding
   */
  public ViewGuide highLightPadding(int left, int top, int right, int bottom) {
    mGuideLayout.setHighLightPadding(left, top, right, bottom);
    return this;
  }

  public void initDefaultParentViewIfNeed() {
    if (mParentView == null) {
      // Only an Activity gives a content frame to fall back on; android.R.id.content is the view
      // that holds its layout.
      if (mContext instanceof Activity) {
        mParentView = (ViewGroup) ((Activity) mContext)
            .findViewById(android.R.id.content);
      } else {
        throw new IllegalStateException("context 只支持activity级别");
      }
    }
  }

  /**
   * 背景色
   */
  public ViewGuide setBackgroundColor(int color) {
    mGuideLayout.setBackgroundColor(color);
    return this;
  }

  /**
   * 自定义view的位置必须要离边框一定宽度
   */
  public ViewGuide setDistanceWidthBorder(int distanceWidthBorder) {
    mGuideLayout.setDistanceWithBorder(distanceWidthBorder);
    return this;
  }

  /**
   * 自定义view 相对于目标view 的位置
   */
  public ViewGuide setPosition(Position position) {
    mGuideLayout.setPosition(position);
    return this;
  }

  /**
   * 自定义view 和高亮区域 的距离
   */
  public ViewGuide setVerticalDistance(int distance) {
    mGuideLayout.setDistance(distance);
    return this;
  }

  public interface HighLightClickListener {

    void onClick();
  }

  @Override
  public void show() {
    // 如果只是view 也检查显示
    if (mTargetView != null &&
        (!mTargetView.isAttachedToWindow() || !mTargetView
            .getLocalVisibleRect(new Rect()))) {
      return;
    }
    checkTargetView();
    initDefaultParentViewIfNeed();

    // notifyGuideShow runs only after showViewGuide has added the overlay, both from a later turn
    // of the parent's message queue.
    mParentView.post(new Runnable() {
      @Override
      public void run() {
        showViewGuide();
        notifyGuideShow();
      }
    });
  }

  /**
   * 目标区域的位置大小
   */
  public ViewGuide targetRect(Rect rect) {
    if (rect == null) {
      throw new IllegalStateException("targetRect不能为空");
    }
    // This rect is used only when no target view is set, because showViewGuide otherwise replaces
    // it.
    mTargetRect = rect;
    return this;
  }

  /**
   * 只展示
   */
  public ViewGuide customView(int viewLayoutId) {
    checkLayoutId(viewLayoutId);
    // The view is inflated without a parent; GuideLayout gives it layout params when it adds the
    // view on attach.
    View customView = LayoutInflater.from(mContext).inflate(viewLayoutId, null);
    mGuideLayout.setCustomView(customView);
    return this;
  }

  public ViewGuide customView(int viewLayoutId, int dismissViewId) {
    View customView = getCustomViewWithDismissOption(viewLayoutId, dismissViewId);
    mGuideLayout.setCustomView(customView);
    return this;
  }
}
