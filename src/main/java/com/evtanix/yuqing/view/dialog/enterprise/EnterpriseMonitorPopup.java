/*
 * Offers a drop-down menu of monitor actions for an enterprise: open the monitor list, cancel
 * monitoring, view dynamics, or move to a group. Each button handler does the same steps in the
 * same order. It notifies the optional listener, logs an analytics event where one exists, jumps
 * to the matching scheme from the monitor info where one exists, and dismisses. The popup never
 * changes monitoring state itself; cancel and move-group rely entirely on the listener.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.DynamicMonitorInfo;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.AppNavigator;

public class EnterpriseMonitorPopup extends PopupWindow {
    /**
     * May be null; every handler checks it before calling.
     */
    private MonitorActionListener listener;
    private Activity activity;
    /**
     * Must be non-null for the monitor and dynamics buttons, since their handlers read scheme URLs
     * from it without a check.
     */
    private DynamicMonitorInfo monitorInfo;
    private View contentView;

    public EnterpriseMonitorPopup(Activity activity, DynamicMonitorInfo monitorInfo, MonitorActionListener listener) {
        super(activity);
        this.activity = activity;
        this.monitorInfo = monitorInfo;
        this.listener = listener;
        initView();
    }

    private void initView() {
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_enterprise_monitor, null);
        contentView.findViewById(R.id.view_monitor).setOnClickListener(view -> onMonitorClick(view));
        contentView.findViewById(R.id.cancle_monitor).setOnClickListener(view -> onCancelMonitorClick(view));
        contentView.findViewById(R.id.view_dymic).setOnClickListener(view -> onDynamicClick(view));
        contentView.findViewById(R.id.move_group).setOnClickListener(view -> onMoveGroupClick(view));
        setContentView(contentView);
        // A transparent background lets the layout's own shape show through while keeping
        // outside-touch dismissal working.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private void onMonitorClick(View v) {
        if (listener != null) {
            listener.onMonitor();
        }
        EventTracker.trackClick(TrackingKeys.ONE_KEY_MONITOR_VIEW_LIST);
        // The listener is notified before the jump, so it runs while the popup is still showing.
        AppNavigator.jump(activity, monitorInfo.getMonitor_list_scheme_url());
        dismiss();
    }

    private void onCancelMonitorClick(View v) {
        if (listener != null) {
            listener.onCancelMonitor();
        }
        EventTracker.trackClick(TrackingKeys.ONE_KEY_MONITOR_ORDER_CANCEL);
        dismiss();
    }

    private void onDynamicClick(View v) {
        if (listener != null) {
            listener.onDynamic();
        }
        EventTracker.trackClick(TrackingKeys.ONE_KEY_MONITOR_VIEW_DYNAMIC);
        AppNavigator.jump(activity, monitorInfo.getDynamic_detail_scheme_url());
        dismiss();
    }

    /**
     * Unlike the other actions, moving to a group logs no event and opens no scheme. The listener
     * alone decides what happens.
     */
    private void onMoveGroupClick(View view) {
        if (listener != null) {
            listener.onMoveGroup();
        }
        dismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 the popup is placed manually at the anchor's bottom-left in window
        // coordinates; other versions use the framework drop-down.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x = location[0];
            int y = location[1] + anchor.getHeight();
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    /**
     * Callbacks fire on the main thread from click handlers, one per button, before the popup
     * dismisses.
     */
    public interface MonitorActionListener {
        void onMonitor();

        void onCancelMonitor();

        void onDynamic();

        void onMoveGroup();
    }

}
