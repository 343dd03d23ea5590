/*
 * Binds a filter group that shows only an option grid, whose column count is taken from the
 * group's node. Each tap on a grid cell is forwarded to the EditListener as that child together
 * with its current selection status.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;
import com.evtanix.yuqing.widget.select.adapter.MoreItemSelectAdapter;

public class MoreViewHolderRecycleviewNoCheck extends BaseViewHolder {

    private RecyclerView selectList;
    private MoreItemSelectAdapter adapter;

    public MoreViewHolderRecycleviewNoCheck(View itemView, EditListener callback) {
        super(itemView, callback);

        selectList = itemView.findViewById(R.id.rv_select);
    }

    @Override
    public void bind(int itemPosition, int groupPosition, FilterBean filterBean) {
        super.bind(itemPosition, groupPosition, filterBean);
        GridLayoutManager manager = new GridLayoutManager(context, filterBean.getNode().getColNum());
        // The check-all callback does nothing, because this layout has no select-all view.
        adapter = new MoreItemSelectAdapter(context, filterBean, false, isCheckAll -> {
        });
        adapter.setSelectListener(new BaseAdapter.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                // A tap at adapter position 2 reports child 2 with itemPosition and groupPosition,
                // and passes the selection flag read from that child's node when the callback
                // runs.
                callback.onItemSelected(itemPosition, filterBean.getChildList().get(position).getNode().isSelecteStatus(), groupPosition, filterBean.getChildList().get(position));
            }
        });
        selectList.setLayoutManager(manager);
        selectList.setAdapter(adapter);
    }
}
