/*
 * Adapter that feeds an expandable list from FilterBean groups, where each group's getChildList
 * holds its options. A group reports children only when it has at least two, so a group with one
 * option shows no arrow and cannot open. Tapping a child clears the selection flag on every child
 * of every group, flips the tapped one, redraws, and then reports the group and child positions to
 * the listener. The result is at most one selected child across the whole list. Group and child
 * views are inflated anew on every call.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;

import java.util.List;

public class MixLeftExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Called only after a child tap has already updated the selection flags and requested a
     * redraw.
     */
    public interface OnChildSelectListener {
        void onChildSelected(int groupPosition, int childPosition);
    }

    /**
     * Groups as given by the caller; setData stores the reference it receives, so the flags that
     * onChildClick changes are the caller's own objects.
     */
    public List<FilterBean> dataList;
    public Context context;
    public OnChildSelectListener listener;

    public MixLeftExpandableAdapter(Context context, List<FilterBean> data) {
        this.context = context;
        this.dataList = data;
    }

    /**
     * Swaps in the new group list and redraws at once; a null list yields zero groups.
     */
    public void setData(List<FilterBean> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public void setListener(OnChildSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * True only when the group has two or more children; for example, a group with one child is
     * not expandable, so it reports zero children and shows no arrow.
     */
    private boolean isExpandable(int groupPosition) {
        return !CommonUtils2.isEmptyList(dataList) && dataList.size() >= groupPosition &&
                dataList.get(groupPosition).getChildList().size() > 1;
    }

    @Override
    public FilterBean getGroup(int groupPosition) {
        if (dataList == null) {
            return null;
        }
        return dataList.get(groupPosition);
    }

    @Override
    public FilterBean getChild(int groupPosition, int whichChild) {
        if (dataList == null || dataList.get(groupPosition) == null ||
                CommonUtils2.isEmptyList(dataList.get(groupPosition).getChildList())) {
            return null;
        }
        return dataList.get(groupPosition).getChildList().get(whichChild);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // These checks run before isExpandable, which reads the child list size without a null
        // guard.
        if (CommonUtils2.isEmptyList(dataList) || dataList.get(groupPosition) == null ||
                CommonUtils2.isEmptyList(dataList.get(groupPosition).getChildList())) {
            return 0;
        }
        if (!isExpandable(groupPosition)) {
            return 0;
        }
        return dataList.get(groupPosition).getChildList().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so each group row is inflated from scratch.
        View root = LayoutInflater.from(context).inflate(R.layout.item_mix_left_select, parent, false);
        TextView contentText = (TextView) root.findViewById(R.id.tv_content);
        ImageView imageView = (ImageView) root.findViewById(R.id.tv_down);
        contentText.setText(dataList.get(groupPosition).getNode().getItemName());
        contentText.setTextSize(14);
        // Clearing the bitmap hides the arrow for groups that cannot open; otherwise the arrow
        // points up while expanded and down while collapsed.
        if (!isExpandable(groupPosition)) {
            imageView.setImageBitmap(null);
        } else {
            imageView.setImageResource(isExpanded ? R.drawable.show_history_up : R.drawable.show_history_down);
        }
        return root;
    }

    @Override
    public int getGroupCount() {
        return CommonUtils2.isEmptyList(dataList) ? 0 : dataList.size();
    }

    private void onChildClick(FilterBean item, int groupPosition, int childPosition, View view) {
        // The old flag is read before the loop because the loop also clears the tapped item.
        // Tapping a selected child therefore deselects it, and tapping any other child leaves only
        // that child selected.
        boolean wasSelected = item.getNode().isSelecteStatus();
        for (FilterBean group : dataList) {
            // Every group's child list must be non-null here.
            for (FilterBean child : group.getChildList()) {
                child.getNode().setSelecteStatus(false);
            }
        }
        item.getNode().setSelecteStatus(!wasSelected);
        notifyDataSetChanged();
        // The listener must be set before any child can be tapped, because it is called directly.
        listener.onChildSelected(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_mul_left_select, viewGroup, false);
        TextView contentText = (TextView) convertView.findViewById(R.id.tv_content);
        ImageView arrowView = (ImageView) convertView.findViewById(R.id.tv_imageview);
        FilterBean item = dataList.get(groupPosition).getChildList().get(childPosition);
        contentText.setText(item.getNode().getItemName());
        // An unselected child gets dark text on a grey background, and a selected child gets
        // accent text on a white background.
        if (!item.getNode().isSelecteStatus()) {
            contentText.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            contentText.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
        } else {
            contentText.setTextColor(context.getResources().getColor(R.color.color_F0330D));
            contentText.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
        }
        // The indicator follows isLeafChecked on the child, not its selection flag.
        if (item.isLeafChecked()) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        // The lambda keeps the item and positions of this bind, so a tap acts on the row as it was
        // drawn.
        convertView.setOnClickListener(v -> {
            onChildClick(item, groupPosition, childPosition, v);
        });
        return convertView;
    }
}
