/*
 * Clickable text span that draws its text in a fixed color with no underline; clicking does
 * nothing here, so callers subclass it and override onClick.
 */
package com.evtanix.yuqing.splash;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ColoredClickableSpan extends ClickableSpan {

    private int color;
    private Context context;

    public ColoredClickableSpan(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(color);
        // Removes the underline that a ClickableSpan draws by default.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // 点击由子类处理
    }
}
