/*
 * Bottom-anchored popup activity whose behavior depends on the "type" extra. For types 1 and 2 it
 * opens a year-month-day picker and posts the chosen date as "yyyy-MM-dd" with event code 6 or 7.
 * For type 3 it inflates a menu that posts event code 8 with argument 0 or 2. Every selection or
 * cancel path ends in finish(), which plays a custom exit animation. Callers open it through
 * start(), which throttles repeated launches.
 */
package com.evtanix.yuqing.widget.select.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.CommonUtils2;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//popWindow
public class ThirdSelectActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the "type" extra, defaulting to 0; any value other than 1, 2 or 3 leaves the
     * window with only the base layout.
     */
    private int selectType;

    /**
     * Optional preset date in "yyyy-MM-dd" form, used to position the picker.
     */
    private String timeText;

    private TimePickerView timePicker;
    private LinearLayout rootLayout;

    // Types 1 and 2 pick a date, type 3 shows the create/cancel time options
    private void initView() {
        selectType = getIntent().getIntExtra("type", 0);
        timeText = getIntent().getStringExtra("time");
        if (selectType == 1) {
            showTimePicker();
        } else if (selectType == 2) {
            showTimePicker();
        } else if (selectType == 3) {
            // Because attachToRoot is true, inflate returns rootLayout itself, so the findViewById
            // calls below search the whole root.
            View childRootView =
                LayoutInflater.from(this).inflate(R.layout.third_select_create_end,
            rootLayout, true);
            TextView createTime = childRootView.findViewById(R.id.create_time);
            TextView cancelTime = childRootView.findViewById(R.id.cancel_time);
            TextView cancel = childRootView.findViewById(R.id.cancel);
            createTime.setOnClickListener(this);
            cancelTime.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }
    }

    private void showTimePicker() {
        // The picker is built once and reused on later calls.
        if (timePicker == null) {
            TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sdpFullType = new SimpleDateFormat("yyyy-MM-dd");
                    // A null date closes nothing; the activity stays open.
                    if (date == null) {
                        return;
                    }
                    // Only reached for types 1 and 2, since type 3 never builds the picker; code 6
                    // carries the first date and code 7 the second.
                    switch (selectType) {
                        case 1:
                            EventBus.post(new MessageEvent(6, sdpFullType.format(date)));
                            break;
                        case 2:
                            EventBus.post(new MessageEvent(7, sdpFullType.format(date)));
                            break;
                    }
                    finish();
                }
            });
            builder.setSubmitText("确定");
            builder.setCancelText("取消");
            builder.setTitleBgColor(getResources().getColor(R.color.transparent));
            builder.setSubmitColor(Color.BLACK);
            builder.setCancelColor(Color.BLACK);
            builder.setContentTextSize(16);
            builder.addOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Shows only the year, month and day columns; the hour, minute and second columns are
            // hidden.
            builder.setType(new boolean[]{true, true, true, false, false, false});
            builder.isCyclic(false);
            timePicker = builder.build();
        }
        // Guards against showing the picker twice if this method is called while it is visible.
        if (!timePicker.isShowing()) {
            try {
                Calendar calendar = Calendar.getInstance();
                // An empty timeText, or one that fails to parse, leaves the calendar at the
                // current time, because the exception is swallowed and the picker is still shown.
                if (!CommonUtils2.isEmpty(timeText)) {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(timeText));
                }
                timePicker.setDate(calendar);
            } catch (Exception ignored) {}
            timePicker.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must run after super.finish() so the closing animation replaces the default transition.
        overridePendingTransition(R.anim.dialog_share_enter,
                R.anim.dialog_share_exit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_time) {
            // Both menu choices post code 8; the integer (0 for create time, 2 for cancel time)
            // tells the receiver which option was picked.
            EventBus.post(new MessageEvent(8, 0));
            finish();
        } else if (id == R.id.cancel_time) {
            EventBus.post(new MessageEvent(8, 2));
            finish();
        } else if (id == R.id.cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_view_third);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        // Pins the window to the bottom at full width and content height; this relies on the
        // activity's theme to behave like a dialog.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // rootLayout must be assigned before this call, because type 3 inflates into it.
        initView();
    }

    public static void start(Context context, int type, String time) {
        // Starts the activity only when SafeClickUtil.canClick(1000L) allows it; a refused call does
        // nothing.
        if (SafeClickUtil.canClick(1000L)) {
            Intent intent  = new Intent(context, ThirdSelectActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("time", time);
            context.startActivity(intent);
        }
    }
}
