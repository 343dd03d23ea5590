/*
 * Tree node for a multi-level picker whose options can be narrowed by a keyword. Each node pairs a
 * FilterNode with its full child list and a derived displayChildren list of the children visible
 * under the current keyword. setKeyword rebuilds that list recursively down the tree.
 * getPickerViewText gives the picker the node name.
 */
package com.evtanix.yuqing.bean.search;

import com.contrarywind.interfaces.IPickerViewData;

import com.google.gson.annotations.SerializedName;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 支持关键字多次筛选 树形结构的bean
 */
public class FilterBean implements Serializable, Cloneable, IPickerViewData {

    @SerializedName("node")
    private FilterNode mNode;

    @SerializedName("children")
    private List<FilterBean> mChildList;
    private boolean mIsLeafChecked;
    private String keyword;
    private List<FilterBean> displayChildren;

    public FilterBean() {
    }

    public FilterBean(FilterNode node) {
        this.mNode = node;
    }

    /**
     * When there are no children, this returns a new empty list that is not stored, so adding to
     * it attaches nothing.
     */
    public List<FilterBean> getChildList() {
        return mChildList == null ? new ArrayList<>() : mChildList;
    }

    public List<FilterBean> getDisplayChildren() {
        if (displayChildren == null && mChildList != null) {
            displayChildren = new ArrayList<>(mChildList);
        }
        return displayChildren;
    }

    public FilterNode getNode() {
        return mNode;
    }

    @Override
    public String getPickerViewText() {
        return getNode().getItemName();
    }

    /**
     * True when this node has children and either its own display list or any child's display list
     * is non-empty. The children's fields are read directly, so a child whose list was never built
     * counts as empty.
     */
    public boolean hasDisplayChildren() {
        if (mChildList == null || mChildList.isEmpty()) {
            return false;
        }
        if (displayChildren != null && !displayChildren.isEmpty()) {
            return true;
        }
        for (FilterBean bean : mChildList) {
            if (!CommonUtils2.isEmptyCollection(bean.displayChildren)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLeafChecked() {
        return mIsLeafChecked;
    }

    /**
     * An existing display list is kept, not refreshed; when none exists yet, a null list here
     * throws NullPointerException.
     */
    public void setChildList(List<FilterBean> list) {
        this.mChildList = list;
        if (displayChildren == null) {
            displayChildren = new ArrayList<>(list);
        }
    }

    public void setKeyword(String keyword) {
        // An unchanged keyword returns early, so a recursive call with the same keyword reuses
        // that child's earlier display list.
        if (this.keyword != null && this.keyword.equals(keyword)) {
            return;
        }
        if (this.keyword == null && keyword == null) {
            return;
        }
        this.keyword = keyword;
        // When the keyword is null or this node's name contains it, every child is shown and each
        // child's keyword is cleared.
        if (keyword == null || getNode().getItemName().contains(keyword)) {
            displayChildren = new ArrayList<>();
            if (!CommonUtils2.isEmptyCollection(mChildList)) {
                displayChildren.addAll(mChildList);
            }
            for (FilterBean bean : displayChildren) {
                bean.setKeyword(null);
            }
            return;
        }
        // Example: with keyword jing, a root named Regions does not match. Its child Beijing
        // matches and is kept with its keyword cleared. Hebei gets jing passed down and is kept
        // only if some descendant matched. All-option children are skipped.
        List<FilterBean> list = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(mChildList)) {
            for (FilterBean bean : mChildList) {
                if (SearchFilterUtils.isAllOption(bean)) {
                    continue;
                }

                if (bean.getNode().getItemName().contains(keyword)) {
                    bean.setKeyword(null);
                    list.add(bean);
                } else {
                    bean.setKeyword(keyword);
                    if (bean.hasDisplayChildren()) {
                        list.add(bean);
                    }
                }
            }
        }
        displayChildren = list;
    }

    // 最后一个元素的选中
    public void setLeafChecked(boolean isChecked) {
        mIsLeafChecked = isChecked;
    }

    public void setNode(FilterNode node) {
        this.mNode = node;
    }

    /**
     * Shallow copy: the child and display lists stay shared with the original, and only the node
     * is cloned, which throws NullPointerException if the node is null. The catch cannot run
     * because the class implements Cloneable.
     */
    @Override
    public FilterBean clone() {
        FilterBean filterBean = null;
        try {
            filterBean = (FilterBean) super.clone();
            filterBean.mNode = this.mNode.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return filterBean;
    }
}
