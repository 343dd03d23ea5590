/*
 * Provides the value of AiSearchLayout's lazy binding: invoke inflates SearchAiLayoutBinding with
 * the given context and attaches it to the layout, so it should run only once, and the Lazy
 * wrapper ensures that.
 */
package com.evtanix.yuqing.view.activity.search.ai;

import android.content.Context;
import android.view.LayoutInflater;

import com.evtanix.yuqing.databinding.SearchAiLayoutBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BindingLazyInitializer extends Lambda<SearchAiLayoutBinding> implements Function0<SearchAiLayoutBinding> {
    final Context context;
    final AiSearchLayout layout;

    @Override
    public final SearchAiLayoutBinding invoke() {
        SearchAiLayoutBinding binding = SearchAiLayoutBinding.inflate(LayoutInflater.from(this.context), this.layout, true);
        return binding;
    }

    BindingLazyInitializer(Context context, AiSearchLayout layout) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.context = context;
        this.layout = layout;
    }
}
