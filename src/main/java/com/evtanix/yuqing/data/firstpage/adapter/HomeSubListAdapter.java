/*
 * Fills rows of item_homepage_sub_list from sub-module entries through BaseQuickAdapter's convert
 * callback, choosing a layout by sub_module_type. Type 0 shows only a title. Type 1 shows a title
 * with two-line content and an optional free-use count badge. Type 2 shows an icon with three-line
 * content and no title. Because rows are recycled, each branch sets the visibility of the views it
 * changes.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomePageSubModule;
import com.evtanix.yuqing.utils.TextViewUtils;
import com.evtanix.yuqing.widget.image.ImageLoader;

import java.util.Arrays;
import java.util.List;

public final class HomeSubListAdapter extends BaseQuickAdapter<HomePageSubModule, BaseViewHolder> {
    public final static Companion Companion = new Companion();
    /**
     * Context supplied by the caller and exposed through getMContext; convert itself does not read
     * it.
     */
    private final Context context;

    public HomeSubListAdapter(Context mContext, List<HomePageSubModule> list) {
        // The list is passed to the base adapter as its data, and each row's layout is
        // item_homepage_sub_list.
        super(R.layout.item_homepage_sub_list, list);
        this.context = mContext;
    }

    public final Context getMContext() {
        return this.context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomePageSubModule homePageSubModule) {
        // Boxed Integer, so each branch checks for null before calling intValue.
        Integer sub_module_type = homePageSubModule.getSub_module_type();
        // A null or unknown type hides the title, content and badge so recycled views show nothing
        // left over from a previous item.
        if (sub_module_type != null && sub_module_type.intValue() == 0) {
            // Type 0: title only; the content block and the badge are hidden.
            baseViewHolder.setVisible(R.id.tvTitle, true);
            baseViewHolder.setText(R.id.tvTitle, homePageSubModule.getTitle());
            baseViewHolder.setGone(R.id.llContent, true);
            baseViewHolder.setGone(R.id.tvCornerTag, true);
        } else if (sub_module_type != null && sub_module_type.intValue() == 1) {
            baseViewHolder.setVisible(R.id.llContent, true);
            baseViewHolder.setVisible(R.id.tvTitle, true);
            // The icon is hidden for type 1, so a recycled row that last showed type 2 loses its
            // image.
            baseViewHolder.setGone(R.id.ivIcon, true);

            AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.getView(R.id.tvContent);
            TextViewUtils.setText(appCompatTextView, homePageSubModule.getContent());
            appCompatTextView.setVisibility(View.VISIBLE);
            // Two lines here versus three for type 2. Setting the limit on every bind stops a
            // recycled row from keeping the other type's limit.
            appCompatTextView.setMaxLines(2);
            baseViewHolder.setText(R.id.tvTitle, homePageSubModule.getTitle());
            // The badge shows only for a positive count; null, zero or negative values hide it.
            // For a count of 3 the text reads 免费用3次.
            if (homePageSubModule.getQuery_count() == null) {
                baseViewHolder.setGone(R.id.tvCornerTag, true);
            } else if (homePageSubModule.getQuery_count().intValue() > 0) {
                baseViewHolder.setVisible(R.id.tvCornerTag, true);

                String format = "免费用%d次";
                Object[] objArr = {homePageSubModule.getQuery_count()};
                // Formats the single count argument into the %d slot of the template.
                String cornerTagText = String.format(format, Arrays.copyOf(objArr, objArr.length));
                baseViewHolder.setText(R.id.tvCornerTag, cornerTagText);
            } else {
                baseViewHolder.setGone(R.id.tvCornerTag, true);
            }
        } else if (sub_module_type != null && sub_module_type.intValue() == 2) {
            baseViewHolder.setVisible(R.id.llContent, true);
            baseViewHolder.setVisible(R.id.ivIcon, true);
            baseViewHolder.setVisible(R.id.tvContent, true);
            baseViewHolder.setGone(R.id.tvTitle, true);
            baseViewHolder.setGone(R.id.tvCornerTag, true);
            // Loads the icon URL into ivIcon through ImageLoader.loadUrl.
            ImageLoader.loadUrl((AppCompatImageView) baseViewHolder.getView(R.id.ivIcon), homePageSubModule.getIcon());

            AppCompatTextView appCompatTextView = (AppCompatTextView) baseViewHolder.getView(R.id.tvContent);
            TextViewUtils.setText(appCompatTextView, homePageSubModule.getContent());
            appCompatTextView.setMaxLines(3);
        } else {
            baseViewHolder.setGone(R.id.tvTitle, true);
            baseViewHolder.setGone(R.id.llContent, true);
            baseViewHolder.setGone(R.id.tvCornerTag, true);
        }
    }

    /**
     * Empty holder with a private constructor; only the static Companion field creates an
     * instance.
     */
    public final static class Companion {
        private Companion() {

        }
    }
}
