/*
 * Bundles a search context: a bizCode, the chosen filter content of type
 * SearchConditionInfo.ListDTO.ContentDTO, and a single keyword alongside a keyword list. Every
 * field starts null, and each setter stores its argument as given, so the keyword list is shared
 * with the caller rather than copied.
 */
package com.evtanix.yuqing.bean.search;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public final class HigherSearchData implements Serializable {

    private String bizCode;
    private SearchConditionInfo.ListDTO.ContentDTO searchFilter;
    private String searchKeyWord;
    private List<String> searchKeyWords;

    public final String getBizCode() {
        return bizCode;
    }

    public final SearchConditionInfo.ListDTO.ContentDTO getSearchFilter() {
        return searchFilter;
    }

    public final String getSearchKeyWord() {
        return searchKeyWord;
    }

    public final List<String> getSearchKeyWords() {
        return searchKeyWords;
    }

    public final void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public final void setSearchFilter(SearchConditionInfo.ListDTO.ContentDTO searchFilter) {
        this.searchFilter = searchFilter;
    }

    public final void setSearchKeyWord(String searchKeyWord) {
        this.searchKeyWord = searchKeyWord;
    }

    public final void setSearchKeyWords(List<String> searchKeyWords) {
        this.searchKeyWords = searchKeyWords;
    }
}
