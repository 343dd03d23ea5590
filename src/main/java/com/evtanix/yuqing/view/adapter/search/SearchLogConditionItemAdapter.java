/*
 * Shows saved search conditions as rows whose title is the keyword followed by a colon and whose
 * description joins the chosen cities, industries and extra filters with " / ".
 */
package com.evtanix.yuqing.view.adapter.search;

import android.text.TextUtils;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

public class SearchLogConditionItemAdapter extends RecyclerAdapter<SearchConditionInfo.ListDTO> {

    public SearchLogConditionItemAdapter() {
        super(R.layout.item_search_log_condition);
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, SearchConditionInfo.ListDTO item) {
        bindCondition(holder, item);
    }

    private void bindCondition(RecyclerViewHolder holder, SearchConditionInfo.ListDTO item) {
        StringBuilder stringBuilder = new StringBuilder();
        // When the item or its content is null, title and desc are cleared on this row.
        if (item != null && item.getContent() != null) {
            SearchConditionInfo.ListDTO.ContentDTO contentBean = item.getContent();
            // 城市
            stringBuilder.append(SearchFilterUtils.joinCityNames(contentBean.getSelectedCitys()));
            // 行业
            if (!CommonUtils2.isEmptyMap(contentBean.getSelectedIndustry())) {
                // A separator is added only when earlier text exists, so a condition with no
                // cities does not start with " / ".
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(" / ");
                }
                stringBuilder.append(SearchFilterUtils.joinIndustryNames(contentBean.getSelectedIndustry()));
            }
            // 标签
            if (!CommonUtils2.isEmptyMap(contentBean.getSelectedMoreFilter())) {
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    stringBuilder.append(" / ");
                }
                // The extra filter values are joined so the separator goes only between them; for
                // example cities "Beijing", industry "Finance" and filters [A, B] give "Beijing /
                // Finance / A / B".
                List<String> list = SearchFilterUtils.buildDisplayValues(contentBean.getSelectedMoreFilter());
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size() - 1) {
                        stringBuilder.append(list.get(i));
                        stringBuilder.append(" / ");
                    } else {
                        stringBuilder.append(list.get(i));
                    }
                }
            }

            String searchStr = "";
            // The keyword inside the saved params is preferred; the top-level keyword is used only
            // when that one is empty, and with neither the title is blank rather than a lone
            // colon.
            if (contentBean.getParams() != null && !TextUtils.isEmpty(contentBean.getParams().getKeyword())) {
                searchStr = contentBean.getParams().getKeyword() + ":";
            }
            if (CommonUtils2.isEmptyText(searchStr) && !CommonUtils2.isEmptyText(contentBean.getKeyword())) {
                searchStr = contentBean.getKeyword() + ":";
            }
            holder.setText(R.id.title, searchStr);
            holder.setText(R.id.desc, stringBuilder.toString());
        } else {
            holder.setText(R.id.title, "");
            holder.setText(R.id.desc, "");
        }
    }
}
