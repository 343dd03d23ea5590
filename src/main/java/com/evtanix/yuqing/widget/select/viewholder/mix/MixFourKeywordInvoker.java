/*
 * Adapts MixFourViewHolder.onStartTimeChanged to Kotlin's Function1: invoke casts its argument to
 * String, hands it to the holder, and returns null instead of a value.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import kotlin.jvm.functions.Function1;

public final class MixFourKeywordInvoker implements Function1 {
    public final MixFourViewHolder viewHolder;

    public MixFourKeywordInvoker(MixFourViewHolder mixFourViewHolder) {
        this.viewHolder = mixFourViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewHolder.onStartTimeChanged((String) obj);
        return null;
    }
}
