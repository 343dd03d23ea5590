/*
 * Manages one overlay window that lists events as colored text lines, through a lazily created
 * singleton. showBuryPointWindow builds the WindowManager, the BuryPointWindow view and its layout
 * params on first use, adds the view and registers itself as the view's listener. The view then
 * calls back here to move, resize or close itself. addItemData formats a string by type and
 * forwards it only while the window is shown, and currentStatus gates each add, remove and update.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;

import java.util.LinkedList;

public final class BuryPointMgr implements BuryPointWindow.BuryPointViewClickListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile BuryPointMgr mgr = null;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mBuryPointParams;
    private BuryPointWindow mBuryPointWindowView;
    private int currentStatus = 0; //0 未显示，1 显示中
    private LinkedList<String> leastUserActions = new LinkedList<>();

    private BuryPointMgr() {
    }

    private void initWindowManagerParams(Context ctx) {
        int[] screenWidthAndHeight = CommonUtils.getScreenDispaly(ctx);
        // Starts at half the shorter screen side in either orientation: 1080x1920 gives 540 wide
        // and 378 high via the 0.7 ratio below, and BuryPointWindow uses the same half as its
        // minimum width.
        int initWindowViewWidth = Math.min(screenWidthAndHeight[0], screenWidthAndHeight[1]) / 2;

        mBuryPointParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // From API 26 app overlays use TYPE_APPLICATION_OVERLAY, and earlier releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            mBuryPointParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mBuryPointParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mBuryPointParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Touches outside the window go to the windows behind it, and it never takes key focus, so
        // the screen underneath stays usable.
        mBuryPointParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mBuryPointParams.x = 0;
        mBuryPointParams.y = 0;
        mBuryPointParams.alpha = 0.8f;
        mBuryPointParams.width = initWindowViewWidth;
        mBuryPointParams.height = (int) (initWindowViewWidth * 0.7f);
    }

    public static BuryPointMgr getInstance() {
        if (mgr == null) {
            synchronized(BuryPointMgr.class) {
                if (mgr == null) {
                    mgr = new BuryPointMgr();
                }
            }
        }
        return mgr;
    }

    public void showBuryPointWindow(Context context) {
        if (currentStatus == 1) {
            return;
        }
        // Built once. Later calls reuse the same view and params, and because the window edits
        // that params object while dragging, a reopened window keeps its last position and size.
        if (mWindowManager == null) {
            context = context.getApplicationContext();
            mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            mBuryPointWindowView = new BuryPointWindow(context);
            //初始化WindowManager参数
            initWindowManagerParams(context);
        }
        mWindowManager.addView(mBuryPointWindowView, mBuryPointParams);
        currentStatus = 1;
        mBuryPointWindowView.setWindowManagerParams(mBuryPointParams);
        mBuryPointWindowView.setBuryPointListener(this);
    }

    public void addItemData(int viewType, String data) {
        if (viewType == 0) {
            leastUserActions.addLast(data);
            // Keeps only the latest 20 type 0 entries, whether or not the window is shown.
            if (leastUserActions.size() > 20) {
                leastUserActions.removeFirst();
            }
        }
        // While hidden the view is not attached, so nothing is formatted and only the history
        // above is updated.
        if (currentStatus != 1) {
            return;
        }
        SpannableString destData = null;
        switch(viewType) {
            case 0:
                destData = new SpannableString("APP：" + data);
                destData.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, destData.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 1:
                destData = new SpannableString("H5：" + data);
                destData.setSpan(new ForegroundColorSpan(Color.parseColor("#f9752b")), 0, destData.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 2:
                destData = new SpannableString("渠：" + data);
                destData.setSpan(new ForegroundColorSpan(Color.parseColor("#d7d7d7")), 0, destData.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 3:
                destData = new SpannableString("数据：" + data);
                destData.setSpan(new ForegroundColorSpan(Color.parseColor("#d7d7d7")), 0, destData.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            // Unknown types leave destData null, and addData2List ignores null, so nothing is
            // shown.
            default:
                break;
        }
        mBuryPointWindowView.addData2List(destData);
    }

    @Override
    public void exitWindow() {
        if (currentStatus == 1) {
            currentStatus = 0;
            // Only detaches the view; the view, its list and its params are kept for the next
            // showBuryPointWindow.
            mWindowManager.removeView(mBuryPointWindowView);
        }
    }

    @Override
    public void cleanListViewData() {
    }

    @Override
    public void updateWindowParams(WindowManager.LayoutParams params) {
        // Moves or resizes the window only while it is attached, so calls after exitWindow are
        // ignored.
        if (currentStatus == 1) {
            mWindowManager.updateViewLayout(mBuryPointWindowView, params);
        }
    }
}
