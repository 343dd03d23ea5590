/*
 * Adapts MixFourViewHolder.onStartSearchChanged to Kotlin's one-argument Function1: invoke casts
 * its argument to CharSequence, forwards it to the holder and returns null as its result.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import kotlin.jvm.functions.Function1;

public final class MixFourCharSequenceInvoker implements Function1 {
    public final MixFourViewHolder viewHolder;

    public MixFourCharSequenceInvoker(MixFourViewHolder mixFourViewHolder) {
        this.viewHolder = mixFourViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewHolder.onStartSearchChanged((CharSequence) obj);
        return null;
    }
}
