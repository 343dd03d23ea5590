/*
 * Clickable span that recolors linked text without an underline; onClick does nothing, so the span
 * only changes how the text looks.
 */
package com.evtanix.yuqing.splash;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class PrivacyClickSpan  extends ClickableSpan {
    private int colorId;

    public PrivacyClickSpan(Context context, int colorId) {
        this.colorId = colorId;
    }

    public void onClick(@NonNull View widget) {
    }

    public void updateDrawState(@NonNull TextPaint paint) {
        // colorId goes straight to setColor, so it must be a color value, not a resource id.
        paint.setColor(colorId);
        paint.setUnderlineText(false);
    }
}
