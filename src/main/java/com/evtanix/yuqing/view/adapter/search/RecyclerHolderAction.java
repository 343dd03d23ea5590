/*
 * Kotlin Function0 wrapper that, when invoked, passes its stored holder to
 * SaveFilterAdapter.openNotificationSettings and returns null, so it can be handed to Kotlin code
 * that expects a no-argument function.
 */
package com.evtanix.yuqing.view.adapter.search;

import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

import kotlin.jvm.functions.Function0;

public final class RecyclerHolderAction implements Function0<Object> {
    public final RecyclerViewHolder holder;

    public RecyclerHolderAction(RecyclerViewHolder recyclerViewHolder) {
        this.holder = recyclerViewHolder;
    }

    @Override
    public final Object invoke() {
        SaveFilterAdapter.openNotificationSettings(this.holder);
        return null;
    }
}
