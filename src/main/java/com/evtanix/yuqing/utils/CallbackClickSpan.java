/*
 * Clickable text span that runs a Kotlin callback on click and draws the text in the paint's link
 * color without an underline.
 */
package com.evtanix.yuqing.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackClickSpan extends ClickableSpan {
    final Function0<Unit> callback;
    CallbackClickSpan(Function0<Unit> callback) {
        super();
        this.callback = callback;
    }
    @Override
    public void onClick(View view) {
        callback.invoke();
    }
    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Keeps the superclass styling, then removes its underline.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(textPaint.linkColor);
    }
}
