/*
 * Manages one floating overlay window that lists events as colored text lines. getInstance lazily
 * builds the shared manager. showBuryPointWindow must run first: it creates the window manager,
 * the BuryPointWindow view and its layout params once, then attaches the view. addItemData formats
 * each event by type and appends it only while the overlay is shown. The view reports delete,
 * clear and layout changes back through the listener methods. currentStatus gates every add,
 * update and remove of the window.
 */
package com.evtanix.yuqing.zues.widget.burywindow;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.WindowManager;

import com.evtanix.yuqing.common2.AppUtils;

import java.util.LinkedList;

public final class BuryPointMgr implements BuryPointWindow.BuryPointListener {
    /**
     * volatile makes sure other threads see a fully built instance in the double-checked
     * getInstance.
     */
    private static volatile BuryPointMgr instance;
    private WindowManager mWindowManager;
    private BuryPointWindow mBuryPointWindowView;
    private WindowManager.LayoutParams mBuryPointParams;
    private int                        currentStatus  = 0; //悬浮窗展示状态  0 未展示 1展示中
    /**
     * Holds the latest type-0 values, capped at 20 by addItemData.
     */
    private LinkedList<String>         leastUserActions = new LinkedList<>();
    private BuryPointMgr(){
    }

    private void initWindowManagerParams(Context context) {
        int[] screenDisplay = AppUtils.getScreenDispaly(context);
        // The window is sized from the smaller of the two screen values. For example, 1080 and
        // 2340 give minSide 1080, width 540 and height (int)(540*0.7)=378.
        int minSide = Math.min(screenDisplay[0], screenDisplay[1]);

        int windowWidth = minSide /2;

        mBuryPointParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // From Android O onward, app overlays need TYPE_APPLICATION_OVERLAY, and older versions
        // use TYPE_SYSTEM_ALERT. Both require the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuryPointParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mBuryPointParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mBuryPointParams.gravity = Gravity.TOP | Gravity.LEFT;
        // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it. NOT_FOCUSABLE
        // leaves key input with the app underneath.
        mBuryPointParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mBuryPointParams.x = 0;
        mBuryPointParams.y = 0;
        mBuryPointParams.alpha = 0.8f;
        mBuryPointParams.width = windowWidth;
        mBuryPointParams.height = (int) (windowWidth * 0.7f);

    }

    public static  BuryPointMgr getInstance() {
        if (instance == null) {
            synchronized (BuryPointMgr.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (instance == null) {
                    instance = new BuryPointMgr();
                }
            }
        }

        return instance;
    }

    public void showBuryPointWindow(final Context context) {

        // Returning early avoids adding the same view to the window manager twice, which would
        // throw.
        if (currentStatus == 1) {
            return;
        }
        // These are created only once, so later calls reuse the same view and params, and the
        // first context's screen fixes the size.
        if (mWindowManager == null) {
            // The singleton keeps the application context rather than the caller's context, since
            // it outlives any single screen.
            Context appCtx = context.getApplicationContext();
            mWindowManager = (WindowManager) appCtx.getSystemService(Context.WINDOW_SERVICE);
            mBuryPointWindowView = new BuryPointWindow(appCtx);
            initWindowManagerParams(appCtx);
        }
        mWindowManager.addView(mBuryPointWindowView, mBuryPointParams);
        currentStatus = 1;
        // The view gets the live params object and this manager as its listener, so its callbacks
        // route back to the methods below.
        mBuryPointWindowView.setWindowManagerParams(mBuryPointParams);
        mBuryPointWindowView.setBuryPointListener(this);


    }

    public void addItemData(int type, String value) {
        // Events are dropped, not queued, while the overlay is hidden; they are also not recorded
        // in leastUserActions.
        if (currentStatus != 1) {
            return;
        }
        if (type == 0) {
            leastUserActions.addLast(value);
            // The 21st value evicts the oldest, so the list keeps the latest 20.
            if (leastUserActions.size() > 20) {
                leastUserActions.removeFirst();
            }
        }

        SpannableString spannableString = null;
        // The type picks the prefix and color: 0 green, 1 orange, 2 and 3 light grey. Any other
        // type leaves spannableString null, and null is still passed to appendText.
        switch (type) {
            case 0:
                spannableString = new SpannableString("APP：" + value);
                // The span covers the whole string, so the prefix is colored too.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#008000")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 1:
                spannableString = new SpannableString("H5：" + value);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f9752b")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 2:
                spannableString = new SpannableString("渠：" + value);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d7d7d7")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            case 3:
                spannableString = new SpannableString("数据：" + value);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d7d7d7")), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                break;
            default:
                break;
        }

        mBuryPointWindowView.appendText(spannableString);
    }


    /**
     * 退出悬浮窗
     */
    @Override
    public void onDeleteClicked() {
        exitWindow();
    }

    @Override
    public void onClearClicked() {
        cleanListViewData();
    }

    @Override
    public void onLayoutParamsChanged(WindowManager.LayoutParams params) {
        updateWindowParams(params);
    }

    public void exitWindow() {
        // Resetting the status first lets a later showBuryPointWindow add the same view again.
        if (currentStatus == 1) {
            currentStatus = 0;
            mWindowManager.removeView(mBuryPointWindowView);
        }
    }

    public void updateWindowParams(WindowManager.LayoutParams params) {
        // Updates are ignored while hidden, because updateViewLayout needs the view to be
        // attached.
        if (currentStatus == 1) {
            mWindowManager.updateViewLayout(mBuryPointWindowView, params);
        }
    }

    public void cleanListViewData() {

    }


}
