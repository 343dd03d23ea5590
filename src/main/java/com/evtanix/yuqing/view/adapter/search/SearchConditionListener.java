/*
 * Callbacks for a search-condition panel: position picks, content picks per dimension, reset and
 * confirm.
 */
package com.evtanix.yuqing.view.adapter.search;

import com.evtanix.yuqing.bean.search.SearchConditionInfo;

public interface SearchConditionListener {

    void onPositionSelected(int position);

    void onContentSelected(String dimensionId, SearchConditionInfo.ListDTO.ContentDTO contentBean);

    void onReset();

    void onConfirm();
}
