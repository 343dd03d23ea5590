/*
 * Implements a draggable, resizable overlay panel holding a ListView of event lines plus clear,
 * close and resize controls. One onTouch handler serves the root and all three controls. A drag
 * anywhere except the resize icon moves the window, and a drag on the resize icon scales it. A tap
 * under 10 pixels on close or clear exits the window or empties the list. Every move edits the
 * shared LayoutParams and hands them to the listener, so setWindowManagerParams and
 * setBuryPointListener must be called before the first touch.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.yuqing.R;

public class BuryPointWindow extends FrameLayout implements View.OnTouchListener {
    private ListView contentLv;
    private TextView clearTv;
    private ImageView deleteIv;
    private ImageView scaleIv;
    private WindowManager.LayoutParams mParams;
    private BuryPointListAdapter mBuryPointListAdapter;
    private float mRawX;
    private float mRawY;
    private boolean isScale;
    private int mWindowWidth;
    private int mPositionX;
    private int mPositionY;
    private int mScreenWidth;
    private int mScreenHeight;
    private BuryPointViewClickListener mListener;
    private int mMinWidth;

    public BuryPointWindow(Context context) {
        this(context, null);
    }

    public BuryPointWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuryPointWindow(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated before initView so findViewById succeeds, and initView runs
        // before initData because initData sets the adapter on the ListView that initView finds.
        LayoutInflater.from(context).inflate(R.layout.layout_bury_point_window, this);
        initView();
        initData();
    }

    private void initData() {
        int[] screenWidthAndHeight = CommonUtils.getScreenDispaly(getContext());
        // Sides are taken as shorter and longer, so clamping checks x against the short side and y
        // against the long side in either orientation.
        mScreenWidth = Math.min(screenWidthAndHeight[0], screenWidthAndHeight[1]);
        mScreenHeight = Math.max(screenWidthAndHeight[0], screenWidthAndHeight[1]);
        // Equals the half-of-short-side width BuryPointMgr starts with, so a new window already
        // sits at the minimum size.
        mMinWidth = mScreenWidth / 2;
        mBuryPointListAdapter = new BuryPointListAdapter(getContext());
        contentLv.setAdapter(mBuryPointListAdapter);
    }

    private void initView() {
        setOnTouchListener(this);
        clearTv = findViewById(R.id.tv_clear);
        clearTv.setOnTouchListener(this);
        deleteIv = findViewById(R.id.iv_delete);
        deleteIv.setOnTouchListener(this);
        scaleIv = findViewById(R.id.iv_scale);
        scaleIv.setOnTouchListener(this);
        contentLv = findViewById(R.id.lv_content);
        contentLv.setDividerHeight(0);
    }

    /**
     * 拖动时，刷新窗口大小
     * @param rawX
     * @param rawY
     */
    private void refreshWindowSize(int rawX, int rawY) {
        // Both deltas are measured from ACTION_DOWN and added to the width saved at that
        // ACTION_DOWN. Width stays between half and all of the shorter screen side, and height
        // follows at 0.7. For example, with a 1080 side, base 600 and a move of (100, -30), the
        // result is 700x490.
        int distance = Math.max(rawX, rawY);
        mParams.width = mWindowWidth + distance;
        if (mParams.width < mMinWidth) {
            mParams.width = mMinWidth;
        } else if (mParams.width > mScreenWidth) {
            mParams.width = mScreenWidth;
        }
        mParams.height = (int)(mParams.width * 0.7f);
        mListener.updateWindowParams(mParams);
    }

    /**
     * 拖动时，刷新窗口位置
     * @param rawX
     * @param rawY
     */
    private void refreshWindowPosition(int rawX, int rawY) {
        // Offsets from the position saved at the last gesture end, then clamps so the window stays
        // fully on screen: with 1080 wide, width 540, base x 400 and a drag of +300, x becomes 700
        // and is clamped to 540.
        mParams.x = mPositionX + rawX;
        if (mParams.x < 0) {
            mParams.x = 0;
        } else if (mParams.x > mScreenWidth - mParams.width) {
            mParams.x = mScreenWidth - mParams.width;
        }
        mParams.y = mPositionY + rawY;
        if (mParams.y < 0) {
            mParams.y = 0;
        } else if (mParams.y > mScreenHeight - mParams.height) {
            mParams.y = mScreenHeight - mParams.height;
        }
        mListener.updateWindowParams(mParams);
    }

    /**
     * 获取从BuryPointMgr传过来的BuryPointWindow的位置参数
     * @param params
     */
    public void setWindowManagerParams(WindowManager.LayoutParams params) {
        mParams = params;
        setStartPosition(mParams.x, mParams.y);
    }

    /**
     * 设置拖动后，窗口位置
     * @param x
     * @param y
     */
    private void setStartPosition(int x, int y) {
        mPositionX = x;
        mPositionY = y;
    }

    /**
     * 给ListView增加数据
     * @param data
     */
    public void addData2List(SpannableString data) {
        // Null or empty text, such as the null BuryPointMgr passes for an unknown type, is
        // dropped.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        mBuryPointListAdapter.addData(data);
        //滚动到当前的底部
        contentLv.setSelection(contentLv.getCount() - 1);
    }

    private void removeAllData() {
        if (mBuryPointListAdapter == null) {
            return;
        }
        mBuryPointListAdapter.clearAllData();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch(motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the starting point; every MOVE delta is measured from here, not from the
                // previous MOVE.
                mRawX = motionEvent.getRawX();
                mRawY = motionEvent.getRawY();
                isScale = false;
                if (view.getId() == R.id.iv_scale) {
                    isScale = true;
                    // Resizing starts from the view's current width, which becomes the base that
                    // refreshWindowSize adds to.
                    mWindowWidth = getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int)(motionEvent.getRawX() - mRawX);
                int rawY = (int)(motionEvent.getRawY() - mRawY);
                if (isScale) {
                    refreshWindowSize(rawX, rawY);
                } else {
                    refreshWindowPosition(rawX, rawY);
                }
                break;
            case MotionEvent.ACTION_UP:
                isScale = false;
                // A release within 10 pixels of the press on both axes counts as a tap: a press at
                // (100,100) released at (105,108) is a tap, while one released at (112,100) is a
                // drag.
                if (Math.abs(motionEvent.getRawX() - mRawX) < 10 &&
                        Math.abs(motionEvent.getRawY() - mRawY) < 10) {
                    if (view.getId() == R.id.iv_delete) {
                        mListener.exitWindow();
                    } else if (view.getId() == R.id.tv_clear) {
                        // The list is emptied here, before the listener is told.
                        removeAllData();
                        mListener.cleanListViewData();
                    }
                } else {
                    // Commits the dragged position and width as the new base, since the next
                    // gesture's deltas are added to these.
                    setStartPosition(mParams.x, mParams.y);
                    mWindowWidth = mParams.width;
                }
                break;
        }
        // Consumes every event, so the controls' own click handling never runs and taps are
        // recognized only above.
        return true;
    }

    /**
     * 设置回调
     * @param listener
     */
    public void setBuryPointListener(BuryPointViewClickListener listener) {
        mListener = listener;
    }

    /**
     * 提供窗口事件相关的回调函数
     * 1.更新WindowManager参数
     * 2.清除ListView数据
     * 3.退出小浮窗
     */
    public interface BuryPointViewClickListener {
        public void updateWindowParams(WindowManager.LayoutParams params);
        public void cleanListViewData();
        public void exitWindow();
    }
}
