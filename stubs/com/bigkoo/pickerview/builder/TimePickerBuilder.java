// Stand-in for Android-PickerView's TimePickerBuilder (com.contrarywind:Android-PickerView, not
// served by a registry). Only a day (year, month, day) is picked, whatever setType asks.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String submitText = "OK";
    private String cancelText = "Cancel";
    private int submitColor = Color.BLACK;
    private int cancelColor = Color.BLACK;
    private int titleBgColor = Color.LTGRAY;
    private int bgColor = Color.WHITE;
    private Calendar startDate;
    private Calendar endDate;
    private View.OnClickListener cancelListener;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    /** The platform date picker keeps its own text colour and size. */
    public TimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    /**
     * The size is ignored here, whereas in Android-PickerView it sets the wheel text size.
     */
    public TimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /**
     * Ignored here, whereas in the library it makes the wheels wrap around.
     */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        return this;
    }

    /**
     * Ignored, and the picker shows in a dialog either way, whereas the library shows it inside
     * the page unless this is true.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        return this;
    }

    public TimePickerBuilder addOnCancelClickListener(View.OnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(context, listener, startDate, endDate, submitText, cancelText,
                submitColor, cancelColor, titleBgColor, bgColor, cancelListener);
    }
}
