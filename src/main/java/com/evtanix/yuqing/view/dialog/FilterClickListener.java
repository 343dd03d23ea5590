/*
 * Captures the option lists, target text views, layout, adapter listener and row index of one
 * filter row when constructed, and holds no other state. When the options picker reports a
 * confirmed choice, it forwards everything it holds, plus the three selected positions and the
 * clicked view, to FilterDialogs.onOptionsSelected. That static method does the actual work, so
 * each picker needs its own instance.
 */
package com.evtanix.yuqing.view.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

import java.util.List;

/**
 * Holds a filter row's option lists, views and index, so a three-level option choice can be handed
 * to FilterDialogs.onOptionsSelected.
 */
public final class FilterClickListener implements OnOptionsSelectListener {
    public final List firstList;
    public final List secondList;
    public final List thirdList;
    public final FilterBean filterBean;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final LinearLayout layout;
    public final BaseAdapter.SelectListener selectListener;
    /**
     * Position of the filter row this listener serves, passed through unchanged so FilterDialogs
     * can tell rows apart.
     */
    public final int index;

    public FilterClickListener(List firstList, List secondList, List thirdList, FilterBean filterBean, TextView firstTextView, TextView secondTextView, LinearLayout layout, BaseAdapter.SelectListener selectListener, int index) {
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.filterBean = filterBean;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.layout = layout;
        this.selectListener = selectListener;
        this.index = index;
    }

    @Override
    public final void onOptionsSelect(int option1, int option2, int option3, View view) {
        // option1 to option3 are the picker's selected positions in the first, second and third
        // lists; they are forwarded alongside the lists they index.
        FilterDialogs.onOptionsSelected(firstList, secondList, thirdList, filterBean, firstTextView, secondTextView, layout, selectListener, this.index, option1, option2, option3, view);
    }
}
