/*
 * Shows visit history in a RecyclerView with a six-row limit that a button can lift, plus an edit
 * mode for deleting entries. setupList must be called before anything else, because it creates the
 * adapter, looks up the child views, wires clicks to the VisLogActionListener and hides the block.
 * setData fills the adapter and decides whether the expand button is needed. removeRecord keeps
 * the button and the block's visibility in step with the adapter's raw item count. The expanded
 * flag is kept in this view and passed to the adapter each time the limit is applied.
 */
package com.evtanix.yuqing.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.search.SearchVisItemAdapter;
import com.evtanix.yuqing.view.adapter.search.VisLogActionListener;

import java.util.List;

public class SearchVisView extends LinearLayout {
    private SearchVisItemAdapter adapter;
    private View rootView;
    public Context context;
    /**
     * Starts true, so a first list of more than six rows is shown in full until the button is
     * pressed.
     */
    private boolean expanded = true;
    private AppCompatImageButton loadMoreButton;
    private ImageView delIcon;
    private LinearLayout deleteAllLayout;

    public SearchVisView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = inflate(context, R.layout.search_vis_log_layout, this);

    }

    /**
     * Flips the flag and applies the six-row limit in the adapter again; the button is rotated 180
     * degrees when collapsed, so one image serves both directions.
     */
    private void toggleExpand(View v) {
        expanded = !expanded;
        adapter.setLimit(expanded, 6);
        loadMoreButton.setRotation(expanded ? 0 : 180);
    }

    private void showEditMode(View v) {
        delIcon.setVisibility(GONE);
        deleteAllLayout.setVisibility(VISIBLE);
        adapter.setDeleteMode(true);
    }

    private void hideEditMode(View v) {
        delIcon.setVisibility(VISIBLE);
        deleteAllLayout.setVisibility(GONE);
        adapter.setDeleteMode(false);
    }

    /**
     * Always leaves edit mode. With 8 records the button is shown and the limit is applied using
     * the current flag; with 4 the button is hidden and setLimit is not called. A null or empty
     * list hides the whole view.
     */
    public void setData(List<SearchRecordAndVisLogInfo.VisitRecordsDTO> visitRecords) {
        adapter.setDeleteMode(false);
        delIcon.setVisibility(VISIBLE);
        deleteAllLayout.setVisibility(GONE);
        if (!CommonUtils2.isEmptyCollection(visitRecords)) {
            adapter.clearData();
            adapter.addItems(visitRecords);
            rootView.setVisibility(VISIBLE);
            if (visitRecords.size() > 6) {
                loadMoreButton.setVisibility(VISIBLE);
                adapter.setLimit(expanded, 6);
            } else {
                loadMoreButton.setVisibility(GONE);
            }
        } else {
            rootView.setVisibility(GONE);
        }
    }

    public void removeRecord(SearchRecordAndVisLogInfo.VisitRecordsDTO record) {
        if (record == null) return;

        adapter.removeItem(record);

        // 更新可见状态
        if (adapter.getRawItemCount() > 6) {
            ImageButton button = loadMoreButton;
            if (button != null) {
                button.setVisibility(View.VISIBLE);
            }
        } else {
            ImageButton button = loadMoreButton;
            if (button != null) {
                button.setVisibility(View.GONE);
            }
            // The whole block is hidden only when no rows remain.
            if (adapter.getRawItemCount() == 0) {
                if (rootView != null) {
                    rootView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setupList(int sourceType, VisLogActionListener<SearchRecordAndVisLogInfo.VisitRecordsDTO> listener) {
        rootView.setVisibility(GONE);
        loadMoreButton = (AppCompatImageButton) rootView.findViewById(R.id.load_more_vis);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off, so the list moves with its parent container instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new SearchVisItemAdapter(sourceType);
        adapter.setClickListener(listener);

        loadMoreButton.setOnClickListener(v -> toggleExpand(v));
        recyclerView.setAdapter(adapter);
        delIcon = (ImageView) rootView.findViewById(R.id.del_icon);
        deleteAllLayout = (LinearLayout) rootView.findViewById(R.id.delete_all_st);
        delIcon.setOnClickListener(v -> showEditMode(v));

        deleteAllLayout.findViewById(R.id.del_all).setOnClickListener(v -> {
            if (listener != null) {
                // Clear-all is reported through onItemDelete with a null record, which the
                // listener has to tell apart from a single deletion.
                listener.onItemDelete(null);
            }
        });
        deleteAllLayout.findViewById(R.id.del_finish).setOnClickListener(v -> hideEditMode(v));
    }

    /**
     * Returns false before setupList has created the adapter.
     */
    public boolean isEditing() {
        return adapter != null ? adapter.isDeleteMode() : false;
    }
    /**
     * Makes the same changes as showEditMode and hideEditMode, but skips each view or adapter that
     * setupList has not yet created.
     */
    public void setEditState(boolean editing) {
        if (delIcon != null) delIcon.setVisibility(editing ? View.GONE : View.VISIBLE);
        if (deleteAllLayout != null) deleteAllLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (adapter != null) adapter.setDeleteMode(editing);
    }

}
