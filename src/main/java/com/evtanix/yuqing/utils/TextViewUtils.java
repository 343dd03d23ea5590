package com.evtanix.yuqing.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evtanix.yuqing.bean.LabelColorType;

/**
 * Small setters for text views and text switchers: null text shows as empty.
 */
public final class TextViewUtils {

    private TextViewUtils() {
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    public static void setText(TextSwitcher switcher, CharSequence text) {
        if (switcher != null) {
            switcher.setText(text == null ? "" : text);
        }
    }

    public static void setTextSafely(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setContent(TextView view, CharSequence text) {
        setText(view, text);
    }

    public static void setContentText(TextView view, CharSequence text) {
        setText(view, text);
    }

    /**
     * A rounded background in bgColor (radius in dp) and the text in textColor; a blank or bad
     * colour leaves the view as it is.
     */
    public static void setRoundBackground(TextView view, float radiusDp, String bgColor, String textColor) {
        if (view == null || bgColor == null || bgColor.trim().isEmpty()) {
            return;
        }
        try {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
            bg.setColor(Color.parseColor(bgColor.trim()));
            view.setBackground(bg);
            if (textColor != null && !textColor.trim().isEmpty()) {
                view.setTextColor(Color.parseColor(textColor.trim()));
            }
        } catch (IllegalArgumentException e) {
            // not a colour: keep the layout's look
        }
    }

    /** A label: rounded background and text colour of its colour type, radius in dp. */
    public static void setLabelStyle(TextView view, float radiusDp, LabelColorType type) {
        if (view == null || type == null) {
            return;
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        bg.setColor(ResourceUtils.getColor(type.bg_color, view.getContext()));
        view.setBackground(bg);
        view.setTextColor(ResourceUtils.getColor(type.font_color, view.getContext()));
        int pad = Math.round(4 * view.getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
    }

    /** A label with an icon after its text. */
    public static void setLabelStyleWithIcon(TextView view, float radiusDp, int iconRes, LabelColorType type) {
        setLabelStyle(view, radiusDp, type);
        if (view != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        }
    }
}
