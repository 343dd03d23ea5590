/*
 * Holds one search filter option as Gson reads it, with JSON keys set by @SerializedName where
 * present and the other fields filled by setters or by keys matching the field name. Callers read
 * its id, name, hints, column count and nested FilterData or FinanceItem, and change the selection
 * flag and keywords through setters as the user picks. Every public constructor chains to the
 * private no-argument one, so each instance starts with yesOrNo and multiple set to true. clone
 * gives a shallow copy, so a copied node shares its keyword list, selected data and finance item
 * with the original.
 */
package com.evtanix.yuqing.bean.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterNode implements Serializable, Cloneable {

    /**
     * Read from the "type" key; it stays 0 when the key is absent and changes otherwise only
     * through setBeanType.
     */
    @SerializedName("type")
    private int mBeanType;

    private String accessType;

    @SerializedName("isSupportMore")
    private boolean mSupportMore;

    private String guideDesc;

    private boolean needGuide;

    private String tipTitle;

    private String tipDesc;

    /**
     * A string, unlike the boolean mSupportMore; getMore returns it unchanged.
     */
    private String more;

    private boolean keywordSupportMore;

    public boolean isKeywordSupportMore() {
        return keywordSupportMore;
    }

    public void setKeywordSupportMore(boolean keywordSupportMore) {
        this.keywordSupportMore = keywordSupportMore;
    }

    public boolean isNeedGuide() {
        return needGuide;
    }

    public String getGuideDesc() {
        return guideDesc;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    /**
     * Id and name are the two values every public constructor requires; when parsed they come from
     * the "id" and "name" keys.
     */
    @SerializedName("id")
    private String mItemId;

    @SerializedName("name")
    private String mItemName;

    /**
     * Kept nullable; getKeyWord hands back an empty string in its place, so readers need no null
     * check.
     */
    private String mKeyWord;

    /**
     * Created on the first getKeyWords call that finds it null, so that getter does not return
     * null.
     */
    private List<String> mKeyWords;

    @SerializedName("value")
    private String mValue;

    /**
     * Hint strings for input-style filters: a unit label, start and end hints for a range, and a
     * single text hint; the start and end hints have no setters and are filled only by parsing.
     */
    @SerializedName("unitHint")
    private String mUnitString;

    @SerializedName("startHint")
    private String mStartHintString;

    @SerializedName("endHint")
    private String mEndHintString;

    @SerializedName("textHint")
    private String mHintString;

    @SerializedName("display_name")
    private String display_name;

    private int sort;

    @SerializedName("parent_id")
    private String parent_id;
    @SerializedName("parent_name")
    private String parent_name;

    private String mStartTime;

    private String mEndTime;

    private String mSelectStr;

    /**
     * Both flags default to true; Gson can build the object through the no-argument constructor,
     * which runs these initializers, so a missing key leaves them true.
     */
    private boolean yesOrNo = true;

    private boolean multiple = true;

    private String yesName;

    private String noName;

    /**
     * Treats 0, whether unset or sent as 0, as 3 columns: a JSON without colNum gives 3, colNum 4
     * gives 4, and a negative value passes through unchanged.
     */
    public int getColNum() {
        return mColNum == 0 ? 3 : mColNum;
    }

    @SerializedName("colNum")
    private int mColNum;

    @SerializedName("is_select")
    /**
     * 条件是否已经选择
     */
    private boolean isSelect;

    private String icon;

    private int child_count;

    private FilterData mSelectData;

    private FinanceItem financeItem;

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getAccessType() {
        return accessType;
    }

    public FinanceItem getFinanceItem() {
        return financeItem;
    }

    /**
     * Private, so outside code must supply an id and name; the public constructors chain through
     * it and Gson can still call it reflectively.
     */
    private FilterNode() {
    }

    /**
     * Sets id and name through the two-argument constructor, then the count.
     */
    public FilterNode(String itemId, String itemName, int count) {
        this(itemId, itemName);
        this.count = count;
    }

    public FilterNode(String itemId, String itemName) {
        this();
        this.mItemId = itemId;
        this.mItemName = itemName;
    }

    /**
     * Like the three-argument form but also presets the selection flag; (id, name, 5, true) yields
     * a node already marked selected with count 5.
     */
    public FilterNode(String itemId, String itemName, int count, boolean isSelect) {
        this(itemId, itemName);
        this.count = count;
        this.isSelect = isSelect;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setFinanceItem(FinanceItem financeItem) {
        this.financeItem = financeItem;
    }

    public FilterData getSelectData() {
        return mSelectData;
    }

    public void setSelectData(FilterData data) {
        mSelectData = data;
    }

    public void setChildCount(int child_count) {
        this.child_count = child_count;
    }

    public int getChildCount() {
        return child_count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int count;

    /**
     * Reads the is_select flag; setSelecteStatus is the matching writer.
     */
    public boolean isSelecteStatus() {
        return isSelect;
    }

    public boolean isSupportMore() {
        return mSupportMore;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getItemName() {
        return mItemName;
    }

    public String getKeyWord() {
        return mKeyWord == null ? "" : mKeyWord;
    }

    public List<String> getKeyWords() {
        // The new list is stored, so items a caller adds to the returned list stay on this node.
        if (mKeyWords == null) {
            mKeyWords = new ArrayList<>();
        }
        return mKeyWords;
    }

    public int getBeanType() {
        return mBeanType;
    }


    public void setSelecteStatus(boolean status) {
        isSelect = status;
    }

    public void setItemId(String mItemId) {
        this.mItemId = mItemId;
    }

    public void setItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    public void setKeyWord(String mKeyWord) {
        this.mKeyWord = mKeyWord;
    }


    /**
     * Stores the caller's list itself, so later changes to it show through getKeyWords; passing
     * null makes the next getKeyWords call create a fresh empty list.
     */
    public void setKeyWords(List<String> keyWords) {
        mKeyWords = keyWords;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }

    public String getUnitString() {
        return mUnitString;
    }

    public void setUnitString(String mUnitString) {
        this.mUnitString = mUnitString;
    }

    public String getStartHintString() {
        return mStartHintString;
    }

    public String getEndHintString() {
        return mEndHintString;
    }

    public String getHintString() {
        return mHintString;
    }

    public void setHintString(String mHintString) {
        this.mHintString = mHintString;
    }


    public String getMore() {
        return more;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public void setStartTime(String startTime) {
        this.mStartTime = startTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public String getSelectStr() {
        return mSelectStr;
    }

    public void setSelectStr(String selectStr) {
        this.mSelectStr = selectStr;
    }

    public void setBeanType(int mBeanType) {
        this.mBeanType = mBeanType;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isYesOrNo() {
        return yesOrNo;
    }

    public void setYesOrNo(boolean yesOrNo) {
        this.yesOrNo = yesOrNo;
    }

    public String getYesName() {
        return yesName;
    }

    public void setYesName(String yesName) {
        this.yesName = yesName;
    }

    public String getNoName() {
        return noName;
    }

    public void setNoName(String noName) {
        this.noName = noName;
    }

    public void setColNum(int colNum) {
        mColNum = colNum;
    }

    /**
     * super.clone copies each field reference, so the keyword list, FilterData and FinanceItem
     * stay shared between copy and original; replace them on the copy before editing them there.
     */
    @Override
    public FilterNode clone() {
        FilterNode filterNode = null;
        // The class implements Cloneable, so the catch branch does not run and a non-null copy is
        // returned; null could come only from that branch.
        try {
            filterNode = (FilterNode) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return filterNode;
    }
}
