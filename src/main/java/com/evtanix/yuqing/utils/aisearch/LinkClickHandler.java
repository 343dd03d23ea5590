/*
 * Forwards each link tapped in Markwon-rendered text to the Kotlin function given at construction;
 * if that function is null, taps do nothing.
 */
package com.evtanix.yuqing.utils.aisearch;

import android.view.View;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LinkClickHandler implements io.noties.markwon.LinkResolver {
    private final Function1<? super String, Unit> listener;

    public LinkClickHandler(Function1<? super String, Unit> listener) {
        this.listener = listener;
    }

    @Override
    public void resolve(@NonNull View view, @NonNull String link) {
        Function1<? super String, Unit> listener = this.listener;
        if (listener != null) {
            listener.invoke(link);
        }
    }
}
