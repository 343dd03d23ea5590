/*
 * Adapts MixOneViewHolder.onInputTextChanged to Kotlin's Function1; MixOneViewHolder.bind installs
 * it as the search layout's debounced text watcher, and invoke returns null.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import kotlin.jvm.functions.Function1;

public final class MixOneTextInvoker implements Function1 {
    public final MixOneViewHolder viewHolder;

    public MixOneTextInvoker(MixOneViewHolder mixOneViewHolder) {
        this.viewHolder = mixOneViewHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        this.viewHolder.onInputTextChanged((CharSequence) obj);
        return null;
    }
}
