/*
 * Shows advanced search results in a fragment built from the launching intent's extras, under a
 * title bar with back and sort buttons. The first tap on sort builds a filter popup from
 * FilterUtils.getSortOptions(0) and keeps it for later taps. A selection swaps the sort icon and
 * passes the chosen item's id to the fragment's onPageSelected.
 */
package com.evtanix.yuqing.view.activity.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.search.AdvancedSearchResultFragment;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;
import com.evtanix.yuqing.widget.select.base.FilterPopupWindow;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.List;

public class AdvancedSearchResultActivity extends BaseActivity {
    private ImageView sortButton;

    private FilterPopupWindow sortPopup;
    private AdvancedSearchResultFragment resultFragment;
    private RelativeLayout titleBar;

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advanced_search;
    }

    @Override
    protected void trackPage() {
        titleBar = findViewById(R.id.title_bar);
        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
        sortButton = findViewById(R.id.sort_button);
        sortButton.setOnClickListener(view -> onSortClick(view));
        // The intent extras go to the fragment as they are. commitAllowingStateLoss lets the
        // commit run even after state has been saved.
        resultFragment = AdvancedSearchResultFragment.newInstance3(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_root, resultFragment, "AdvancedSearchResultFragment")
                .commitAllowingStateLoss();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSortClick(View view) {
        showSortPopup();
    }

    private void onSortSelected(int type, boolean isConfirm, List data) {
        if (isConfirm && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }

        // The normal icon shows only when exactly one item is selected and its name equals the
        // advanced_sort string; any other selection shows the selected icon.
        if (data != null && data.size() == 1 && TextUtils.equals(((FilterBean) data.get(0)).getNode().getItemName(), getString(R.string.advanced_sort))) {
            sortButton.setImageResource(R.drawable.search_top_icon_sort_normal);
        } else {
            sortButton.setImageResource(R.drawable.search_top_icon_sort_select);
        }

        // Expects at least one item whose id parses as an int, otherwise parseInt or get(0)
        // throws.
        resultFragment.onPageSelected(Integer.parseInt(((FilterBean) data.get(0)).getNode().getItemId()));
    }

    private final void showSortPopup() {
        // The popup is built once and kept in the field for later openings.
        if (sortPopup == null) {
            BaseFilterView filterView = SelectViewFactory.createFilterView(context, FilterUtils.getSortOptions(0), 5, (type, isConfirm, data) -> onSortSelected(type, isConfirm, data));
            sortPopup = new FilterPopupWindow(context, filterView);
        }

        // A tap while the popup is already showing does nothing, so it never opens twice.
        if (!sortPopup.isShowing()) {
            sortPopup.showDropDown(titleBar);
        }


    }
}
