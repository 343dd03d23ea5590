/*
 * Read-only result of one batch query: a batch id, success, failure and total counts, a page of
 * enterprise entries and a next-page flag. With no setters or constructor, values can only be set
 * through reflection or Java deserialization, and @Keep stops code shrinking from renaming the
 * fields.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;

import java.io.Serializable;
import java.util.List;

@Keep
public final class BatchListInfo implements Serializable {
    private String batch_id;
    private Integer failed_num;
    private List<SearchEnterpriseInfo.ListDTO> list;
    /**
     * Boxed types read null when a value was never set, so a caller must check before unboxing.
     */
    private Boolean next_page;
    private Integer success_num;
    private Integer total_num;

    public final String getBatch_id() {
        return batch_id;
    }

    public final Integer getFailed_num() {
        return failed_num;
    }

    public final List<SearchEnterpriseInfo.ListDTO> getList() {
        return list;
    }

    public final Boolean getNext_page() {
        return next_page;
    }

    public final Integer getSuccess_num() {
        return success_num;
    }

    public final Integer getTotal_num() {
        return total_num;
    }
}
