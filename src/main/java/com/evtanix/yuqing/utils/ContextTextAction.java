/*
 * Wraps a context and a string as a no-argument function. Invoking it passes the text to
 * AppNavigator.openExternalUri with the stored context and returns null.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextTextAction implements Function0 {
    public final Context context;
    public final String text;

    public final Object invoke() {
        String url;
        url = this.text;
        AppNavigator.openExternalUri(this.context, url);
        return null;
    }

    public ContextTextAction(Context context, String text) {
        this.context = context;
        this.text = text;
    }

}
