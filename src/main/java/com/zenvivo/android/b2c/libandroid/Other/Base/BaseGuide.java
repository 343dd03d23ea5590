/*
 * Base for on-screen guides that are configured through chained setters returning the subclass
 * type T. Subclasses override show and close, which do nothing here. checkParentView and
 * checkTargetView validate the configuration before use. How often a guide has appeared is kept in
 * one static SharedPreferences. saveSp writes counters under keys derived from the guide's sp key,
 * and the static couldShowByCount and couldShowByTimeInterval read them back so callers can decide
 * whether to show. Show and dismiss events go to at most one listener.
 */
package com.zenvivo.android.b2c.libandroid.Other.Base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zenvivo.android.b2c.libandroid.Other.GuideConstants;
import com.zenvivo.android.b2c.libandroid.Other.Listener.HXClickListener;
import com.zenvivo.android.b2c.libandroid.Other.Listener.IGuideChangedListener;

public class BaseGuide<T extends BaseGuide> {

    public static final int DELAY_TIME_TO_SHOW_GUIDE_100 = 100;
    public static final int DELAY_TIME_TO_SHOW_GUIDE_200 = 200;
    public static final int DELAY_TIME_TO_SHOW_GUIDE_300 = 300;
    public static final int DELAY_TIME_TO_SHOW_GUIDE_400 = 400;
    public static final int DELAY_TIME_TO_SHOW_GUIDE_500 = 500;

    /**
     * Suffixes appended to a guide's sp key, giving three entries: last save time, number of
     * cycles begun, and shows within the current cycle.
     */
    private static final String SP_TIME_INTERVAL = "_time_interval";
    private static final String SP_TIME_INTERVAL_REPEAT_NUM = "_time_interval_repeat_num";
    private static final String SP_TIME_INTERVAL_SHOWED_NUM = "_time_interval_showed_num";
    /**
     * One day: 24 * 60 * 60 * 1000 = 86,400,000 ms, used when setShowTimeInterval gets a
     * non-positive value.
     */
    private static final long DEFAULT_TIME_INTERVAL = 24 * 60 * 60 * 1000L;
    /**
     * Cached on the first getSp call and shared by every guide, whatever context later calls pass.
     */
    private static SharedPreferences sp;
    protected Context mContext;
    protected View mTargetView;
    protected ViewGroup mParentView;
    protected IGuideChangedListener mGuideChangedListener;
    protected boolean isOutSideCouldNotTouch = true;
    protected boolean isOutSideTouchDismiss = false;
    private String mSpKey;
    /**
     * Stays -1 unless setShowTimeInterval is called. While it is not positive, saveSp uses the
     * plain counter mode.
     */
    private long mShowTimeInterval = -1;
    protected int mDelayTimeToShow = 0;
    protected boolean isShowing = false;

    /**
     * Reads the plain counter that saveSp writes when no interval is set; a missing entry counts
     * as 0. Example: with showNumber 3, a stored 2 gives true and a stored 3 gives false. A null
     * context throws from getSp.
     */
    public static boolean couldShowByCount(Context context, String spKey, int showNumber) {
        SharedPreferences sp = getSp(context);
        int spShowedCounts = sp.getInt(spKey, 0);
        if (spShowedCounts < showNumber) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true without touching storage when the context or key is missing. Inside a cycle it
     * limits shows per cycle; after a cycle it limits the number of cycles. The cycle length is an
     * int of milliseconds, so at most about 24.8 days.
     */
    public static boolean couldShowByTimeInterval(Context context, String spKey
            , int timeIntervalCycle, int showNumberPerCycle, int cycleNumber) {
        if (context == null || spKey == null || spKey.length() == 0) {
            return true;
        }

        SharedPreferences sp = getSp(context);
        String numKey = spKey + SP_TIME_INTERVAL_SHOWED_NUM;
        String timeKey = spKey + SP_TIME_INTERVAL;

        long nowTime = System.currentTimeMillis();
        // With no stored time the gap is 0, so a never-shown guide falls into the per-cycle branch
        // with 0 shows.
        long lastShowTime = sp.getLong(timeKey, nowTime);
        int showedNum = sp.getInt(numKey, 0);
        // The absolute value treats a clock set backwards the same as elapsed time.
        if (Math.abs(nowTime - lastShowTime) < timeIntervalCycle) {
            if (showedNum >= showNumberPerCycle) {
                return false;
            } else {
                return true;
            }
        } else {
            String numRepeatKey = spKey + SP_TIME_INTERVAL_REPEAT_NUM;
            // Defaults to 1 because the first cycle counts as one. A negative cycleNumber never
            // blocks. Example: cycleNumber 2 with a stored 2 returns false once the cycle has
            // passed.
            int showedRepeatNum = sp.getInt(numRepeatKey, 1);
            if (showedRepeatNum >= cycleNumber && cycleNumber >= 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Throws on a null context even when the preferences are already cached.
     */
    private static SharedPreferences getSp(Context context) {
        if (context == null) {
            throw new IllegalStateException("获取sp时，context不能为空");
        }

        if (sp == null) {
            sp = context.getSharedPreferences(GuideConstants.GUIDE_SP_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public BaseGuide(Context ctx) {
        if (ctx == null) {
            throw new IllegalStateException("context不能为空");
        }
        mContext = ctx;
    }

    /**
     * The unchecked cast is correct when a subclass names itself as T, as UserGuide does, so
     * chained calls keep the subclass type.
     */
    public T setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isOutSideTouchDismiss = canceledOnTouchOutside;
        return (T) this;
    }

    public T setOutSideCouldNotTouch(boolean outSideCouldNotTouch) {
        isOutSideCouldNotTouch = outSideCouldNotTouch;
        return (T) this;
    }

    public T targetView(View view) {
        mTargetView = view;
        return (T) this;
    }

    public T on(ViewGroup parentView) {
        mParentView = parentView;
        return (T) this;
    }

    public T addGuideChangedListener(IGuideChangedListener listener) {
        mGuideChangedListener = listener;
        return (T) this;
    }

    public ViewGroup getParentView() {
        return mParentView;
    }

    public View getTargetView() {
        return mTargetView;
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Any call turns on interval mode in saveSp, because the stored value is always positive
     * afterwards.
     */
    public T setShowTimeInterval(long intervalMs) {
        if (intervalMs <= 0) {
            // 默认一天显示一次
            intervalMs = DEFAULT_TIME_INTERVAL;
        }
        mShowTimeInterval = intervalMs;
        return (T) this;
    }

    public T setSpKey(String spKey) {
        mSpKey = spKey;
        return (T) this;
    }

    /**
     * Negative delays are clamped to 0.
     */
    public T setDelayTimeToShow(int millSecond) {
        if (millSecond < 0) {
            millSecond = 0;
        }
        mDelayTimeToShow = millSecond;
        return (T) this;
    }

    /**
     * An explicit parent must be a RelativeLayout or a FrameLayout. Without one, an Activity
     * context falls back to its android.R.id.content view, whose type is not checked. Any other
     * context throws.
     */
    protected void checkParentView() {
        if (mParentView != null) {
            if (mParentView instanceof RelativeLayout || mParentView instanceof FrameLayout) {

            } else {
                throw new IllegalStateException("传入的parentView类型不对,必须是RelativeLayout 或 FrameLayout");
            }
        } else {
            if (mContext instanceof Activity) {
                mParentView = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);

            } else {
                throw new IllegalStateException("必须要设置parentView，参考 .on() 方法");

            }
        }

    }

    protected void checkTargetView() {
        if (mTargetView == null) {
            throw new IllegalStateException("缺少目标视图");
        }
    }

    /**
     * Rejects ids of zero or below before inflating.
     */
    protected void checkLayoutId(int viewId) {
        if (viewId <= 0) {
            throw new IllegalStateException("layoutId不正确");
        }
    }


    /**
     * Hooks for subclasses.
     */
    public void show() {
    }

    public void close(boolean isDismissByTouchOutside) {
    }


    /**
     * Inflates without a parent. When clickId is positive, that view must exist in the layout, or
     * the null from findViewById makes setOnClickListener throw. A click there closes the guide
     * with false, meaning the dismissal did not come from touching outside.
     */
    protected View getCustomViewWithDismissOption(int layoutId, final int clickId) {
        checkLayoutId(layoutId);
        View layoutView = LayoutInflater.from(mContext).inflate(layoutId, null);
        if (clickId > 0) {
            View clickView = layoutView.findViewById(clickId);
            clickView.setOnClickListener(new HXClickListener() {
                @Override
                protected void onSingleClick() {
                    close(false);
                }
            });
        }
        return layoutView;

    }

    /**
     * Returns the layout unwired when there are no ids or no listener. Ids of zero or below are
     * skipped. Each remaining view reports its own id to the shared listener.
     */
    protected View getCustomViewWithManyOptions(int layoutId,
                                                final OnViewClickListener onViewClickListener,
                                                final int... viewIds) {
        checkLayoutId(layoutId);
        View layoutView = LayoutInflater.from(mContext).inflate(layoutId, null);
        if (viewIds == null || viewIds.length <= 0 || onViewClickListener == null) {
            return layoutView;
        }
        for (final int viewId : viewIds) {
            if (viewId > 0) {
                View clickView = layoutView.findViewById(viewId);
                clickView.setOnClickListener(new HXClickListener() {
                    @Override
                    protected void onSingleClick() {
                        onViewClickListener.onClick(viewId);
                    }
                });
            }
        }
        return layoutView;
    }

    public void notifyGuideShow() {
        if (mGuideChangedListener != null) {
            mGuideChangedListener.show();
        }
    }

    public void notifyGuideDismiss(boolean isDismissByTouchOutside) {
        if (mGuideChangedListener != null) {
            mGuideChangedListener.dismiss(isDismissByTouchOutside);
        }
    }

    /**
     * Does nothing without a key. In interval mode a save within the interval adds one to the
     * per-cycle count. A later save starts a new cycle: the count is reset to 1 and the cycle
     * count goes up by one. Example: the first save stores count 1 and cycle count 1; a save a day
     * later stores count 1 and cycle count 2.
     */
    public void saveSp() {
        if (mSpKey != null && mSpKey.length() != 0) {
            SharedPreferences sp = getSp(mContext);
            SharedPreferences.Editor editor = sp.edit();
            if (mShowTimeInterval > 0) {
                String numKey = mSpKey + SP_TIME_INTERVAL_SHOWED_NUM;
                String timeKey = mSpKey + SP_TIME_INTERVAL;
                long nowTime = System.currentTimeMillis();
                long lastShowTime = sp.getLong(timeKey, nowTime);
                int showedNum = sp.getInt(numKey, 0);
                if (Math.abs(nowTime - lastShowTime) < mShowTimeInterval) {
                    editor.putInt(numKey, ++showedNum);
                } else {
                    String numRepeatKey = mSpKey + SP_TIME_INTERVAL_REPEAT_NUM;
                    int showedRepeatNum = sp.getInt(numRepeatKey, 1);
                    editor.putInt(numKey, 1);
                    editor.putInt(numRepeatKey, ++showedRepeatNum);
                }
                // Stamped on every save, so the interval is measured from the latest show, not
                // from the start of the cycle.
                editor.putLong(timeKey, nowTime);
            } else {
                // Writes the counter that couldShowByCount reads.
                int spShowedCounts = sp.getInt(mSpKey, 0);
                editor.putInt(mSpKey, ++spShowedCounts);
            }
            editor.apply();
        }
    }

    public interface OnViewClickListener {
        void onClick(int viewId);
    }
}
