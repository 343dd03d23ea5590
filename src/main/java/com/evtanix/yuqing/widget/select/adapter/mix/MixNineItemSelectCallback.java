/*
 * Kotlin two-argument callback that holds one row's views, item and position from
 * MixNineItemSelectAdapter and, when invoked with a minimum and a maximum, passes them with that
 * row to applyRangeValueFromDialog.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.yuqing.bean.search.FilterBean;

import kotlin.jvm.functions.Function2;

public final class MixNineItemSelectCallback implements Function2 {
    public final MixNineItemSelectAdapter adapter;
    public final TextView sectionTitleText;
    public final TextView countTextView;
    public final FilterBean item;
    public final LinearLayout rangeRow;
    public final int position;

    public MixNineItemSelectCallback(MixNineItemSelectAdapter adapter, TextView sectionTitleText, TextView countTextView, FilterBean item, LinearLayout rangeRow, int position) {
        this.adapter = adapter;
        this.sectionTitleText = sectionTitleText;
        this.countTextView = countTextView;
        this.item = item;
        this.rangeRow = rangeRow;
        this.position = position;
    }

    // Forwards the two values to the adapter together with the captured row views
    @Override
    public final Object invoke(Object minValue, Object maxValue) {
        // Both arguments are cast to String, so passing any other type throws ClassCastException.
        adapter.applyRangeValueFromDialog(sectionTitleText, countTextView, item, rangeRow, position, (String) minValue, (String) maxValue);
        // Function2 must return an Object, and null serves as the empty result.
        return null;
    }
}
