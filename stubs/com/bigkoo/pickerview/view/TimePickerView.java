// Stand-in for Android-PickerView's TimePickerView (com.contrarywind:Android-PickerView, not served
// by a registry): picks a day with the platform's DatePicker, within an optional range.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate,
            Calendar endDate, String submitText, String cancelText, int submitColor, int cancelColor,
            int titleBgColor, int bgColor, View.OnClickListener cancelListener) {
        super(context, submitText, cancelText, submitColor, cancelColor, titleBgColor, bgColor, cancelListener);
        this.listener = listener;
        // Android-PickerView draws its own date and time wheels; this stub uses the platform
        // DatePicker, so only a day is picked and it is submitted at midnight.
        datePicker = new DatePicker(context);
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTimeInMillis());
        }
        setContentView(datePicker);
    }

    public void setDate(Calendar date) {
        if (date != null) {
            datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            listener.onTimeSelect(calendar.getTime(), v);
        }
    }
}
