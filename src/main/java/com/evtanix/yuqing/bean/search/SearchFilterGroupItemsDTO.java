/*
 * Groups the filter options of a search into four lists of the same item type. Gson reads three of
 * them under either of two JSON key names, so one class accepts both key sets.
 */
package com.evtanix.yuqing.bean.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchFilterGroupItemsDTO {

    private List<SearchFilterItemDTO> apply_time;//申请时间
    /**
     * Gson fills this field from either listed key during deserialization but always writes the
     * first name when serializing. A round trip therefore turns register_time into publish_time.
     */
    @SerializedName(value = "publish_time", alternate = "register_time")
    private List<SearchFilterItemDTO> publish_time;//公示日期
    /**
     * The field named type is never read from a JSON key called type; only patent_type or
     * trademark_category map to it.
     */
    @SerializedName(value = "patent_type", alternate = "trademark_category")
    private List<SearchFilterItemDTO> type;//类型
    @SerializedName(value = "status", alternate = "trademark_status")
    private List<SearchFilterItemDTO> status;//状态


    public List<SearchFilterItemDTO> getApply_time() {
        return apply_time;
    }

    public List<SearchFilterItemDTO> getPublish_time() {
        return publish_time;
    }

    public List<SearchFilterItemDTO> getStatus() {
        return status;
    }

    public List<SearchFilterItemDTO> getType() {
        return type;
    }

    public void setApply_time(List<SearchFilterItemDTO> apply_time) {
        this.apply_time = apply_time;
    }

    public void setPublish_time(List<SearchFilterItemDTO> publish_time) {
        this.publish_time = publish_time;
    }

    public void setStatus(List<SearchFilterItemDTO> status) {
        this.status = status;
    }

    public void setType(List<SearchFilterItemDTO> type) {
        this.type = type;
    }
}
