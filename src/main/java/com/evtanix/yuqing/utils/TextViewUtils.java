package com.evtanix.yuqing.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextSwitcher;
import android.widget.TextView;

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
            view.setTextColor(Color.parseColor(textColor));
        } catch (IllegalArgumentException e) {
            // not a colour: keep the layout's look
        }
    }
}
