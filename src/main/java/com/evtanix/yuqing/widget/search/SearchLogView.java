/*
 * Shows search history as tags in a FlowLayout, with a button that switches between two and six
 * visible lines and an edit mode for deleting tags. setListener must run first, because it looks
 * up the child views, wires every click and hides the whole block; setData, toggling or the edit
 * methods called before it would reach null views. setData then shows the block only for a
 * non-empty list and always returns it to non-edit mode. Expanding or collapsing rebuilds the tags
 * from listener.getRecords(), and tag clicks and clear-all are reported to that same listener.
 */
package com.evtanix.yuqing.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.search.SearchRecordListener;
import com.evtanix.yuqing.view.customview.FlowLayout;

import java.util.List;

public class SearchLogView extends LinearLayout {

    private View rootView;
    public Context context;
    private FlowLayout flowLayout;
    private AppCompatImageButton loadMoreButton;
    /**
     * These are the two line limits the flow layout switches between; collapsedLines is also the
     * starting limit set in setListener.
     */
    private int collapsedLines = 2;
    private int expandedLines = 6;
    private ImageView delIcon;
    private LinearLayout deleteAllLayout;


    public SearchLogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.search_log_flex, this);
    }


    /**
     * The new state is chosen by comparing the current max lines with collapsedLines, so any other
     * value, such as 6, leads to a collapse. Views are removed before the limit changes and then
     * refilled from listener.getRecords(), so the tags are laid out again under the new limit.
     * Nothing happens without a listener.
     */
    private void toggleExpand(SearchRecordListener listener, View v) {
        if (listener == null) return;
        if (flowLayout.getMaxLines() == collapsedLines) {
            loadMoreButton.setImageResource(R.drawable.show_history_up);
            flowLayout.removeAllViews();
            flowLayout.setMaxLines(expandedLines);
        } else {
            loadMoreButton.setImageResource(R.drawable.show_history_down);
            flowLayout.removeAllViews();
            flowLayout.setMaxLines(collapsedLines);
        }
        flowLayout.setSearchRecords(listener.getRecords());

    }

    /**
     * The flow layout's onEvent callback drives this method, and it shows or hides the expand
     * button rather than the delete icon.
     */
    private void setDelVisible(boolean visible) {
        if (visible) {
            loadMoreButton.setVisibility(VISIBLE);
        } else {
            loadMoreButton.setVisibility(GONE);

        }

    }

    /**
     * Edit mode swaps the delete icon for the clear-all and finish bar, and switches the flow
     * layout into its per-tag edit state.
     */
    private void showEditMode(View v) {
        delIcon.setVisibility(GONE);
        deleteAllLayout.setVisibility(VISIBLE);
        flowLayout.setEdit(true);
    }

    private void hideEditMode(View v) {
        delIcon.setVisibility(VISIBLE);
        deleteAllLayout.setVisibility(GONE);
        flowLayout.setEdit(false);
    }

    public void setData(List<SearchRecordAndVisLogInfo.SearchRecordsDTO> records) {
        flowLayout.setEdit(false);
        delIcon.setVisibility(VISIBLE);
        deleteAllLayout.setVisibility(GONE);
        // A null or empty list hides the whole view; otherwise the old tags are dropped before the
        // new list is laid out.
        if (!CommonUtils2.isEmptyCollection(records)) {
            rootView.setVisibility(VISIBLE);
            flowLayout.removeAllViews();
            flowLayout.setSearchRecords(records);

        } else {
            rootView.setVisibility(GONE);
        }

    }

    public void setListener(SearchRecordListener listener) {
        // The block stays hidden until setData supplies records.
        rootView.setVisibility(GONE);
        loadMoreButton = (AppCompatImageButton) rootView.findViewById(R.id.load_more_search);
        flowLayout = rootView.findViewById(R.id.flbox_label);
        flowLayout.setMaxLines(collapsedLines);

        loadMoreButton.setOnClickListener(v -> toggleExpand(listener, v));
        flowLayout.setItemClickListener((record, itemView, position) -> {
            if (listener != null) {
                listener.onRecordClick(record, itemView, position);
            }
        });
        delIcon = (ImageView) rootView.findViewById(R.id.del_icon);
        deleteAllLayout = (LinearLayout) rootView.findViewById(R.id.delete_all_st);
        flowLayout.setonEvent(visible -> setDelVisible(visible));
        delIcon.setOnClickListener(v -> showEditMode(v));
        // Clear-all only notifies the listener, so the tags on screen stay until setData or
        // removeItem changes them.
        deleteAllLayout.findViewById(R.id.del_all).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClear();
            }
        });
        deleteAllLayout.findViewById(R.id.del_finish).setOnClickListener(v -> hideEditMode(v));
    }

    public boolean isEditing() {
        return flowLayout != null ? flowLayout.isEdit() : false;
    }

    /**
     * Removes one tag view straight from the flow layout without touching the listener's record
     * list.
     */
    public void removeItem(View v) {
        if (flowLayout != null && v != null) {
            flowLayout.removeView(v);
        }
    }

    /**
     * Makes the same changes as showEditMode and hideEditMode, but skips any view that setListener
     * has not yet looked up.
     */
    public void setEditState(boolean editing) {
        if (delIcon != null) delIcon.setVisibility(editing ? View.GONE : View.VISIBLE);
        if (deleteAllLayout != null) deleteAllLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (flowLayout != null) flowLayout.setEdit(editing);
    }

}
