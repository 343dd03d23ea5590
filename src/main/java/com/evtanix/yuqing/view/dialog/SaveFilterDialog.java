/*
 * Dialog for naming and saving the current advanced-search filter. onCreate reads the filter from
 * the arguments that newInstance stored. createContentView then lists each selected condition as a
 * tag and prefills the name box, and the confirm button sends the name plus the filter as JSON
 * through saveFilter. The dialog closes once the request finishes, whatever the outcome. An
 * optional listener hears of a successful save and is dropped when the view is destroyed.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.analytics.AnalyticsTracker;
import com.evtanix.yuqing.network.H5UrlProvider;
import com.evtanix.yuqing.network.ResponseCallback;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.search.FilterListener;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.customview.FlowLayout;
import com.evtanix.yuqing.widget.filter.helper.FilterHelper;
import com.evtanix.yuqing.common2.ToastUtils;

import java.util.List;

import org.json.JSONObject;

public class SaveFilterDialog extends BaseDialog {

    private EditText saveEdit;
    private FlowLayout flowLayout;
    /**
     * Filter being saved, read from the "filter" argument. It must be set before the view is
     * built, because showSelectedFilters reads it directly.
     */
    private SearchConditionInfo.ListDTO.ContentDTO filterContent;
    /**
     * Notified after a successful save; cleared in onDestroyView so the dialog stops holding it.
     */
    private FilterListener filterListener;

    /**
     * Inflates one chip against the flow layout without attaching it, so the layout's params
     * apply, then appends it with the saved-filter background.
     */
    private void addTag(String tag) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_search_log_flex, flowLayout, false);
        inflate.setBackgroundResource(R.drawable.bg_save_filter_item);
        TextView tvLabel = inflate.findViewById(R.id.tvLabel);
        tvLabel.setText(tag);
        flowLayout.addView(inflate);
    }

    private void addSelectedTitle() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_log_title_flex, flowLayout, false);
        TextView tvLabel = inflate.findViewById(R.id.tvLabel);
        tvLabel.setText("已选：");
        flowLayout.addView(inflate);
    }

    /**
     * Builds the tags in a fixed order: title label, keyword, cities, industries, then extra
     * filters. The suggested name comes from the first of these groups that is non-empty, and the
     * keyword wins whenever present because later groups set the name only while it is still
     * empty. For example, with no keyword and extra filters A and B, tags A and B are added and
     * the name is built from "A、B".
     */
    private void showSelectedFilters() {
        // 添加已选
        addSelectedTitle();
        String starName = null;
        if (filterContent.getParams() != null && !CommonUtils2.isEmpty(filterContent.getParams().getKeyword())) {
            starName = "关键词:" + filterContent.getParams().getKeyword();
            addTag(starName);
            starName = FilterHelper.buildFilterName(filterContent.getParams().getKeyword());
        }
        if (!CommonUtils2.isEmptyList(filterContent.getSelectedCitys())) {
            String tag = FilterHelper.getCityText(filterContent.getSelectedCitys());
            addTag(tag);
            if (CommonUtils2.isEmpty(starName)) {
                starName = FilterHelper.buildFilterName(tag);
            }
        }
        if (!CommonUtils2.isEmptyList(filterContent.getSelectedIndustry())) {
            String tag = FilterHelper.getIndustryText(filterContent.getSelectedIndustry());
            addTag(tag);
            if (CommonUtils2.isEmpty(starName)) {
                starName = FilterHelper.buildFilterName(tag);
            }
        }
        if (!CommonUtils2.isEmptyList(filterContent.getSelectedMoreFilter())) {
            List<String> stringList = FilterHelper.getMoreFilterTexts(filterContent.getSelectedMoreFilter());
            StringBuilder sb = new StringBuilder();
            // Adds each extra filter as its own tag while joining them with 、, with no separator
            // after the last one.
            for (int i = 0; i < stringList.size(); i++) {
                addTag(stringList.get(i));
                sb.append(stringList.get(i));
                if (i != stringList.size() - 1) {
                    sb.append("、");
                }
            }
            if (CommonUtils2.isEmpty(starName)) {
                starName = FilterHelper.buildFilterName(sb.toString());
            }
        }
        saveEdit.setText(starName);
        // Puts the cursor at the end of the prefilled name so typing appends to it.
        saveEdit.setSelection(saveEdit.getText().length());
    }

    public static SaveFilterDialog newInstance(SearchConditionInfo.ListDTO.ContentDTO filter) {
        SaveFilterDialog dialog = new SaveFilterDialog();
        Bundle args = new Bundle();
        args.putSerializable("filter", filter);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_filter, container, false);
        saveEdit = view.findViewById(R.id.save_filter_edit);
        flowLayout = view.findViewById(R.id.save_filter_dialog_flow);
        showSelectedFilters();
        View positiveBtn = view.findViewById(R.id.positiveButton);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackClick("app_gjss.result", "qr_savecondition");
                saveFilter();
            }
        });
        View negativeBtn = view.findViewById(R.id.negativeButton);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            filterContent = (SearchConditionInfo.ListDTO.ContentDTO) bundle.getSerializable("filter");
        }
    }

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        filterListener = null;
    }

    public void saveFilter() {
        String jsonStr = FilterHelper.toJson(filterContent);
        // The name sent is whatever the user left in the edit box, which may differ from the
        // suggestion; the request is tagged as an ADVANCED_SEARCH condition.
        H5UrlProvider.getInstance().saveSearchCondition("ADVANCED_SEARCH", saveEdit.getText().toString(), jsonStr, new ResponseCallback<Object>() {
            @Override
            protected void onFinish() {
                super.onFinish();
                dismiss();
            }

            @Override
            protected void onSuccess(JSONObject response, Object data) {
                ToastUtils.show(R.string.save_filter_success);
                if (filterListener != null){
                    filterListener.onFilterSaved();
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                // Codes 10 and 11 each map to their own message resource; any other code shows
                // save_filter_fail.
                if (errCode == 10){
                    ToastUtils.show(R.string.save_filter_to_limit);
                }else if (errCode == 11){
                    ToastUtils.show(R.string.save_filter_too_long);
                }else{
                    ToastUtils.show(R.string.save_filter_fail);
                }
            }
        });
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

}
