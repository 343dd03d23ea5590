/*
 * Shows a rotating list of default search keywords in the home search box. Each view the switcher
 * asks for is a single-line, ellipsized TextView built from the bound layout. setSearchData stores
 * the entries and keeps only those that have content. It then passes their contents and a
 * type-based hint to the parent switcher and restarts switching. getCurrentKeyword reads the
 * keyword of the entry at the switcher's current index, so both methods rely on the filtered
 * entries and the shown texts being in the same order.
 */
package com.evtanix.yuqing.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.SearchDefaultData;
import com.evtanix.yuqing.databinding.ItemTextSwitcherBottomBarBinding;
import com.evtanix.yuqing.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索框
 */
public final class HomeSearchLayout extends YQTextSwitcher {
    private List<SearchDefaultData> searchDefaults;

    public HomeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory builds a new TextView on every call, so each view the switcher requests gets
        // the same styling.
        setViewFactory(() -> createView(this));
    }

    private static final View createView(HomeSearchLayout homeSearchLayout) {
        return homeSearchLayout.buildTextView();
    }

    private View buildTextView() {
        ItemTextSwitcherBottomBarBinding binding = ItemTextSwitcherBottomBarBinding.inflate(LayoutInflater.from(getContext()));
        TextView textView = binding.getRoot();
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        textView.setTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000, null, 2, null));
        textView.setHintTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000, null, 2, null));
        textView.setTextSize(14f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Maps 0, 1 and 2 to the company, people and data hint strings; any other type matches no case
     * and gives an empty hint.
     */
    private String getTipText(int type) {
        String defaultText = "";
        switch (type) {
            case 0://公司
                defaultText = getResources().getString(R.string.tip_search_company);
                break;
            case 1://人物
                defaultText = getResources().getString(R.string.tip_search_people);
                break;
            case 2://数据
                defaultText = getResources().getString(R.string.tip_search_data);
                break;
        }
        return defaultText;
    }

    public final String getCurrentKeyword() {
        String keyword = "";
        try {
            // A missing list, or an index outside the list that makes get throw, ends in the catch
            // and leaves the empty string as the result.
            SearchDefaultData searchDefault = searchDefaults == null ? null : searchDefaults.get(getMIndex());
            keyword = searchDefault == null ? null : searchDefault.getKeyword();
            if (keyword == null) {
                keyword = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keyword;
    }

    public final void setSearchData(int type, List<SearchDefaultData> searchDefaults) {
        this.searchDefaults = searchDefaults;
        String defaultText = getTipText(type);
        setMDefaultText(defaultText);
        ArrayList<String> keywords;
        if (searchDefaults == null) {
            keywords = null;
        } else {
            keywords = new ArrayList<>();
            // Entries without content are dropped from both lists together. For example, [A("x"),
            // B(null), C("y")] gives texts ["x","y"] and entries [A, C], so index 1 maps back to
            // C's keyword.
            List<SearchDefaultData> shownDefaults = new ArrayList<>();
            for (SearchDefaultData searchDefault : searchDefaults) {
                String content = searchDefault == null ? null : searchDefault.getContent();
                if (content != null) {
                    keywords.add(content);
                    shownDefaults.add(searchDefault);
                }
            }
            this.searchDefaults = shownDefaults;
        }
        setMTextContents(keywords);
        // Switching is stopped and started again on every call, including when the text list is
        // null.
        stopSwitching();
        YQTextSwitcher.startSwitching(this, 0L, 1, null);
    }
}
