/*
 * Rotating search-bar hint built on YQTextSwitcher: it shows the content strings of a list of
 * SearchDefaultData entries in turn, with a tip string picked by search type as the default text.
 * updateSearchData stores the list, sets that tip, and hands the non-null contents to the
 * switcher. It then restarts the rotation timer. getCurrentKeyword maps the switcher's current
 * index back into the stored list and returns that entry's keyword. Both methods skip null entries
 * and null contents in the same way, which keeps the rotated texts and the stored list aligned.
 */
package com.evtanix.yuqing.widget.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.SearchDefaultData;
import com.evtanix.yuqing.databinding.ItemTextSwitcherBottomBarBinding;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.widget.YQTextSwitcher;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class HomeSearchLayout extends YQTextSwitcher {

    private List<SearchDefaultData> searchDefaults;

    public HomeSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every child view the switcher asks for is built by createItemView, so each one is a
        // styled single-line TextView.
        setViewFactory(() -> {
            return createItemView();
        });
    }

    /**
     * The binding is inflated without a parent, so the root gets no layout params of its own; that
     * is why they are set explicitly below.
     */
    private TextView createItemView() {

        TextView textView = ItemTextSwitcherBottomBarBinding
                .inflate(LayoutInflater.from(getContext()))
                .getRoot();
        // Centred vertically inside the switcher.
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(layoutParams);
        // color lookup with the default context
        textView.setTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000, null, 2, null));
        textView.setHintTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000, null, 2, null));
        textView.setTextSize(14f);
        // One line with an end ellipsis, so a long content string is cut off instead of wrapping
        // inside the bar.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * Types 0, 1 and 2 each select a tip string; any other type gives an empty default text.
     */
    private String getTipText(int type) {
        switch (type) {
            case 0:
                return getResources().getString(R.string.tip_search_company);
            case 1:
                return getResources().getString(R.string.tip_search_people);
            case 2:
                return getResources().getString(R.string.tip_search_data);
            default:
                return "";
        }
    }

    public final String getCurrentKeyword() {
        // Returns an empty string when no list is stored, when the index points past the shown
        // entries, or when the matched entry's keyword is null; any exception is printed and also
        // yields an empty string.
        try {
            if (searchDefaults != null) {
                // The index counts only entries shown in the rotated text.
                int index = getMIndex();
                SearchDefaultData searchDefaultData = null;
                for (SearchDefaultData item : searchDefaults) {
                    // Post-decrement walks only entries with content. Example: index 1 over [A
                    // with null content, B, C]: A is skipped without counting, B compares 1 and
                    // leaves 0, C compares 0 and is chosen, which is the second shown text.
                    if (item != null && item.getContent() != null && index-- == 0) {
                        searchDefaultData = item;
                        break;
                    }
                }
                if (searchDefaultData != null) {
                    String keyword = searchDefaultData.getKeyword();
                    if (keyword != null) {
                        return keyword;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The list passed in is kept by reference and read again later by getCurrentKeyword.
     */
    public final void updateSearchData(int type, List<SearchDefaultData> searchDefaults) {
        this.searchDefaults = searchDefaults;
        setMDefaultText(getTipText(type));
        Collection<String> contents;
        // A null list leaves the contents null rather than empty.
        if (searchDefaults == null) {
            contents = null;
        } else {
            contents = new ArrayList<>();
            for (SearchDefaultData searchDefaultData : searchDefaults) {
                // This drops null entries and null contents by the same rule getCurrentKeyword
                // uses, so the switcher's index matches its count there.
                String content = searchDefaultData != null ? searchDefaultData.getContent() : null;
                if (content != null) {
                    contents.add(content);
                }
            }
        }
        setMTextContents(TypeIntrinsics.asMutableList(contents));
        // The running rotation is stopped before it starts again with the new contents.
        stopTimer();
        // start with the default delay
        YQTextSwitcher.startTimer(this, 0L, 1, null);
    }
}
