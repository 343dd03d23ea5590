/*
 * Hosts the right-hand panel of the filter view, where each row is a different kind of filter
 * section. Each node's beanType serves as the view type: onCreateViewHolder maps it to a layout
 * and a holder class, and onBindViewHolder casts the holder back and calls bind with the position
 * and bean. The listeners are handed to holders only when the holders are created, so the setters
 * must be called before the list is first laid out. Types 1 to 8 have their own holders, and any
 * other type gets a plain default holder that is never bound.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.filter.listener.ItemClickListener;
import com.evtanix.yuqing.widget.select.viewholder.DefaultViewHolder;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderKeywordEdit;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderKeywordSingleText;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderKeywordText;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderRecycleviewCheck;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderRecycleviewEdit;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderRecycleviewEditNoCheck;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderRecycleviewNoCheck;
import com.evtanix.yuqing.widget.select.viewholder.MoreViewHolderRecycleviewText;

import java.util.List;

/**
 * Description 选择的右侧菜单栏
 */
public class MoreSelectRightAdapter extends BaseAdapter {
    /**
     * Passed only to type 6 holders.
     */
    private ItemClickListener itemClickListener;
    /**
     * Passed to every typed holder when it is created; setting it later doesn't reach holders that
     * already exist.
     */
    private EditListener editListener;

    public MoreSelectRightAdapter(Context context, List<FilterBean> items) {
        super(context, items);
    }

    /**
     * Takes effect only for holders created after this call.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * With a null or empty list the type is 0, which falls through to the default holder.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList != null && dataList.size() > 0) {
            return dataList.get(position).getNode().getBeanType();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //区分viewholder类型
        int selectType = getItemViewType(position);

        // Each case must cast to the same class that onCreateViewHolder builds for that type; a
        // mismatch throws ClassCastException, which is not caught here.
        switch (selectType) {
            // Keyword edit box.
            case 1: {//编辑框的选择
                MoreViewHolderKeywordEdit holderKeywordEdit = (MoreViewHolderKeywordEdit) holder;
                holderKeywordEdit.bind(selectType, position, dataList.get(position));
            }
            break;
            // Multi-choice list section.
            case 2: {//多选筛选
                MoreViewHolderRecycleviewCheck hodlerCheck = (MoreViewHolderRecycleviewCheck) holder;
                hodlerCheck.bind(selectType, position, dataList.get(position));
            }
            break;
            // Single-choice list section.
            case 3: {//单选筛选
                MoreViewHolderRecycleviewNoCheck holderNoCheck = (MoreViewHolderRecycleviewNoCheck) holder;
                holderNoCheck.bind(selectType, position, dataList.get(position));
            }
            break;
            // Second-level section.
            case 4: {//二级筛选
                MoreViewHolderRecycleviewEdit holderEdit = (MoreViewHolderRecycleviewEdit) holder;
                holderEdit.bind(selectType, position, dataList.get(position));
            }
            break;
            case 5: {
                //关键词多选
                MoreViewHolderKeywordText holderKeywordText = (MoreViewHolderKeywordText) holder;
                holderKeywordText.bind(selectType, position, dataList.get(position));
            }
            break;
            // Type 8 uses the same layout as type 5 but a single-choice holder.
            case 8: {
                //关键词单选
                MoreViewHolderKeywordSingleText holderKeywordSingleText = (MoreViewHolderKeywordSingleText) holder;
                holderKeywordSingleText.bind(selectType, position, dataList.get(position));
            }
            break;
            case 6: {
                MoreViewHolderRecycleviewText holderText = (MoreViewHolderRecycleviewText) holder;
                holderText.bind(selectType, position, dataList.get(position));
            }
            break;
            case 7: {
                MoreViewHolderRecycleviewEditNoCheck holderEditNoCheck = (MoreViewHolderRecycleviewEditNoCheck) holder;
                holderEditNoCheck.bind(selectType, position, dataList.get(position));
            }
            break;
            // Unknown types, including 0, have a DefaultViewHolder and need no binding.
            default://默认 防止崩溃
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This chain must cover the same types as the switch in onBindViewHolder.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_mul_select_keyword_edit, parent, false);
            return new MoreViewHolderKeywordEdit(view, editListener);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_mul_select_recycleview_check, parent, false);
            return new MoreViewHolderRecycleviewCheck(view, editListener);
        } else if (viewType == 3) {
            View view = inflater.inflate(R.layout.item_mul_select_recycleview_no_check, parent, false);
            return new MoreViewHolderRecycleviewNoCheck(view, editListener);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_mul_select_recycleview_edit, parent, false);
            RecyclerView.ViewHolder viewHolder = new MoreViewHolderRecycleviewEdit(view, editListener);
            // Types 4 and 7 are marked not recyclable, so RecyclerView will not reuse these
            // holders for other positions.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        } else if (viewType == 7) {
            View view = inflater.inflate(R.layout.item_mul_select_recycleview_edit_nocheck, parent, false);
            RecyclerView.ViewHolder viewHolder = new MoreViewHolderRecycleviewEditNoCheck(view, editListener);
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        } else if (viewType == 5) {
            View view = inflater.inflate(R.layout.item_mul_select_keyword_text, parent, false);
            return new MoreViewHolderKeywordText(view, editListener);
        } else if (viewType == 8) {
            // Shares the keyword text layout with type 5.
            View view = inflater.inflate(R.layout.item_mul_select_keyword_text, parent, false);
            return new MoreViewHolderKeywordSingleText(view, editListener);
        } else if (viewType == 6) {
            View view = inflater.inflate(R.layout.item_mul_select_recycleview_text, parent, false);
            // The only holder that also receives itemClickListener.
            return new MoreViewHolderRecycleviewText(view, itemClickListener, editListener);
        } else {
            // Fallback for any type not listed, so an unknown beanType still gets a row instead of
            // failing.
            View view = inflater.inflate(R.layout.item_default_view, parent, false);
            return new DefaultViewHolder(view);
        }
    }
}
