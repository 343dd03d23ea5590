/*
 * Floating panel that lists appended spans and can be dragged, resized from a handle, cleared or
 * closed. Its position and size live in WindowManager.LayoutParams handed in from outside. One
 * touch listener serves the root and the clear, delete and scale views. ACTION_DOWN records the
 * start point and whether the handle was hit, ACTION_MOVE moves or resizes from that point, and
 * ACTION_UP either treats a small movement as a click or stores the new origin. The window never
 * updates the WindowManager itself: it passes the edited params to the listener.
 */
package com.evtanix.yuqing.zues.widget.burywindow;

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
import com.evtanix.yuqing.common2.ScreenUtils;

public class BuryPointWindow extends FrameLayout implements View.OnTouchListener {

    private BuryPointListAdapter adapter;
    private WindowManager.LayoutParams layoutParams;
    private BuryPointListener listener;

    private ListView listView;
    private TextView clearView;
    private ImageView deleteView;
    private ImageView scaleView;

    /**
     * True from an ACTION_DOWN on the scale handle until the next ACTION_UP.
     */
    private boolean scaling;
    /**
     * The shorter and longer screen sides, so the bounds assume portrait whatever the current
     * orientation; minSize is half the shorter side.
     */
    private int screenWidth;
    private int screenHeight;
    private int minSize;

    /**
     * Window position at the start of the current drag, set by setWindowManagerParams and after
     * each finished drag; moves add the finger offset to it.
     */
    private int originX;
    private int originY;
    /**
     * Width a resize starts from, taken at ACTION_DOWN on the handle and again after each finished
     * drag.
     */
    private int baseWidth;
    private float touchRawX;
    private float touchRawY;

    public BuryPointWindow(Context context) {
        this(context,null);

    }

    public BuryPointWindow(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The layout must be inflated before initViews, whose findViewById calls need it, and
     * initViews must run before initData, which sets the adapter on the list found there.
     */
    public BuryPointWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.zues_layout_bury_point_window, this);
        initViews();
        initData();
    }

    private void initData() {
        int[] screenSize = ScreenUtils.getScreenSize(getContext());
        screenWidth = Math.min(screenSize[0], screenSize[1]);
        screenHeight = Math.max(screenSize[0], screenSize[1]);
        minSize = screenWidth / 2;

        adapter = new BuryPointListAdapter(getContext());
        listView.setAdapter(adapter);
    }

    private void initViews() {
        setOnTouchListener(this);

        clearView = findViewById(R.id.tv_clear);
        clearView.setOnTouchListener(this);
        deleteView = findViewById(R.id.iv_delete);
        deleteView.setOnTouchListener(this);
        scaleView = findViewById(R.id.iv_scale);
        scaleView.setOnTouchListener(this);
        listView = findViewById(R.id.lv_content);
        listView.setDividerHeight(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event so each view keeps receiving the MOVE and UP events of its
        // own gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                scaling = v.getId() == R.id.iv_scale;
                if (scaling) {
                    baseWidth = getWidth();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // offset since the finger went down
                int dx = (int) (event.getRawX() - touchRawX);
                int dy = (int) (event.getRawY() - touchRawY);
                if (scaling){
                    // dragging the scale handle resizes the window
                    resizeWindow(dx,dy);
                }else {
                    // dragging anywhere else moves the window
                    moveWindow(dx,dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                scaling = false;
                // Movement under 10 px on both axes counts as a click, so a 6 px wobble on
                // tv_clear still clears the list. Such clicks on the root or the scale handle do
                // nothing.
                if (Math.abs(event.getRawX() - touchRawX) < 10
                        && Math.abs(event.getRawY() - touchRawY) < 10){
                    // barely moved: treat as a click
                    if (v.getId() == R.id.iv_delete){
                        listener.onDeleteClicked();
                    }else if (v.getId() == R.id.tv_clear){
                        clearAdapter();
                        listener.onClearClicked();
                    }
                }else {
                    // drag finished: remember the new position and width
                    saveOrigin(layoutParams.x,layoutParams.y);
                    baseWidth = layoutParams.width;
                }
                break;
        }

        return true;
    }

    /**
     * Clamps so the window stays on screen: x between 0 and screenWidth minus width, y between 0
     * and screenHeight minus height. For example, width 540 on a screen 1080 wide keeps x within
     * 0..540.
     */
    private void moveWindow(int dx, int dy) {
        layoutParams.x = originX + dx;
        if (layoutParams.x < 0){
            layoutParams.x = 0;
        }else if (layoutParams.x > screenWidth - layoutParams.width){
            layoutParams.x = screenWidth - layoutParams.width;
        }
        layoutParams.y = originY + dy;
        if (layoutParams.y < 0){
            layoutParams.y = 0;
        }else if (layoutParams.y > screenHeight - layoutParams.height){
            layoutParams.y = screenHeight - layoutParams.height;
        }
        listener.onLayoutParamsChanged(layoutParams);
    }

    /**
     * Takes the larger finger offset, clamps the width between half and all of the shorter screen
     * side, and sets the height to 70% of the width. For example, baseWidth 540 with offsets (100,
     * 60) gives width 640 and height 448.
     */
    private void resizeWindow(int width, int height) {
        int delta = Math.max(width,height);
        layoutParams.width = baseWidth + delta;
        if (layoutParams.width < minSize){
            layoutParams.width = minSize;
        }else if (layoutParams.width > screenWidth){
            layoutParams.width = screenWidth;
        }
        layoutParams.height = (int) (layoutParams.width * 0.7F);
        listener.onLayoutParamsChanged(layoutParams);
    }

    private void clearAdapter() {
        if (adapter == null) {
            return;
        }
        adapter.clearAllData();
    }

    private void saveOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /**
     * Null or empty spans are skipped; after adding, the list scrolls to its last row so the
     * newest entry stays in view.
     */
    public void appendText(SpannableString span) {
        if (TextUtils.isEmpty(span)) {
            return;
        }
        adapter.addData(span);
        listView.setSelection(listView.getCount() - 1);
    }

    public void setBuryPointListener(BuryPointListener listener) {
        this.listener = listener;
    }

    /**
     * The same object is edited in place on every move or resize, and the first drag starts from
     * its current x and y. Call this and setBuryPointListener before the first touch, because
     * onTouch and its helpers read both directly.
     */
    public void setWindowManagerParams(WindowManager.LayoutParams params){
        layoutParams = params;
        saveOrigin(layoutParams.x,layoutParams.y);
    }

    public interface BuryPointListener {

        void onDeleteClicked();

        void onClearClicked();

        void onLayoutParamsChanged(WindowManager.LayoutParams params);
    }

}
