/*
 * Callbacks for search-record rows: a click with the bean, view and position, clearing all
 * records, and supplying the current record list.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;

import java.util.List;

public interface SearchRecordListener {
    void onRecordClick(SearchRecordAndVisLogInfo.SearchRecordsDTO recordBean, View view, int position);

    void onClear();

    List<SearchRecordAndVisLogInfo.SearchRecordsDTO> getRecords();
}
