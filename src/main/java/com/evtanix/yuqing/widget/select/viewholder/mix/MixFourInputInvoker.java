/*
 * Adapts MixFourViewHolder.onEndSearchChanged to Kotlin's Function1: invoke casts the single
 * argument to CharSequence, passes it on, and returns null, so any other argument type throws
 * ClassCastException.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import kotlin.jvm.functions.Function1;

public final class MixFourInputInvoker implements Function1 {
    public final MixFourViewHolder viewHolder;

    public MixFourInputInvoker(MixFourViewHolder mixFourViewHolder) {
        this.viewHolder = mixFourViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewHolder.onEndSearchChanged((CharSequence) obj);
        return null;
    }
}
