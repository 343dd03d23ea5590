/*
 * Adapts MixFourViewHolder.onEndTimeChanged to Kotlin's Function1: invoke casts the argument to
 * String, forwards it to the holder, and returns null.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import kotlin.jvm.functions.Function1;

public final class MixFourStringInvoker implements Function1 {
    public final MixFourViewHolder viewHolder;

    public MixFourStringInvoker(MixFourViewHolder mixFourViewHolder) {
        this.viewHolder = mixFourViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewHolder.onEndTimeChanged((String) obj);
        return null;
    }
}
