/*
 * Shows a list of sub-content entries as rows, each with an optional rich-text body and an
 * optional colored tag badge. setDatas replaces the whole list and refreshes every row.
 * onCreateViewHolder inflates a row binding that the ViewHolder keeps, and onBindViewHolder fills
 * it for each position. Tapping a row calls the single shared listener, if one is set, without
 * passing the position or the item. Badge colors come from strings in the data and fall back to
 * resource colors when they are missing or cannot be parsed.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomePageSubContent;
import com.evtanix.yuqing.databinding.ItemHomepageContentItemListBinding;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;
import com.evtanix.yuqing.common2.ScreenUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class HomePageSubContentAdapter extends RecyclerView.Adapter<HomePageSubContentAdapter.ViewHolder> {
    /**
     * Starts as an empty list so getItemCount returns 0 before setDatas is called. Later lists are
     * kept by reference, so the adapter sees the caller's list directly.
     */
    private List<HomePageSubContent> datas = CollectionsKt.emptyList();
    /**
     * Corner radius for the tag badge, computed once from 2.0 with ScreenUtils.dp2px and the
     * application context, then reused for all eight corner radii.
     */
    private final int padding = ScreenUtils.dp2px(MainApplication.getContext(), 2.0F);

    /**
     * Row-tap callback with no arguments. onClick reads it at click time, so a listener set after
     * binding still takes effect for rows already on screen.
     */
    private Function0<Unit> listener;

    public final Function0<Unit> getListener() {
        return this.listener;
    }

    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the item view to the list itself.
        ItemHomepageContentItemListBinding binding = ItemHomepageContentItemListBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // position is always below getItemCount, which reads the same datas list that setDatas
        // swaps in before notifying.
        HomePageSubContent homePageSubContent = datas.get(position);
        final Context context = viewHolder.itemView.getContext();
        //圆角各顶点半径[左上,左上,右上,右上,右下,右下,左下,左下]
        final float[] outerR = {padding, padding, padding, padding, padding, padding, padding, padding};
        // A fresh click listener is installed on every bind, replacing whatever the recycled view
        // held before.
        viewHolder.getBinding().itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Function0<Unit> listener = getListener();
                if (listener != null) {
                    listener.invoke();
                }
            }
        });

        if (!CommonUtils2.isEmpty(homePageSubContent.getSub_content())) {
            viewHolder.getBinding().tvTagContent.setVisibility(View.VISIBLE);
            // Clears old text first, so a recycled row shows an empty body if parsing yields no
            // pieces or appendRichText returns false.
            viewHolder.getBinding().tvTagContent.setText(null);
            ArrayList<RichText> textList = RichTextParser.parse(homePageSubContent.getSub_content());
            if (textList.size() > 0) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                // The built text is shown only when appendRichText returns true; otherwise the
                // cleared text stays.
                if (RichTextParser.appendRichText(context, stringBuilder, textList, null)) {
                    viewHolder.getBinding().tvTagContent.setText(stringBuilder);
                }
            }
        } else {
            // Hidden rather than left as it was, so a recycled row does not keep an earlier item's
            // body.
            viewHolder.getBinding().tvTagContent.setVisibility(View.GONE);
        }

        if (!CommonUtils2.isEmpty(homePageSubContent.getTag())) {
            viewHolder.getBinding().tvTag.setVisibility(View.VISIBLE);
            viewHolder.getBinding().tvTag.setText(homePageSubContent.getTag());
            TextView textView = viewHolder.getBinding().tvTag;
            // A new rounded-rectangle drawable is made on each bind. Because it has no inner rect,
            // the badge is a solid fill with every corner radius set to padding.
            ShapeDrawable drawableBg = new ShapeDrawable(new RoundRectShape(outerR, null, null));
            String tagBackgroundColor = homePageSubContent.getTag_background_color();
            // Null or whitespace-only strings skip parsing and use color_333333. Color.parseColor
            // throws on text it cannot read, such as a hex value without a leading '#'; the catch
            // then falls back to the same color.
            if (tagBackgroundColor != null && !StringsKt.isBlank(tagBackgroundColor)) {
                try {
                    drawableBg.getPaint()
                            .setColor(Color.parseColor(homePageSubContent.getTag_background_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                    drawableBg.getPaint().setColor(ResourceUtils.getColor(R.color.color_333333, context));
                }
            } else {
                drawableBg.getPaint().setColor(ResourceUtils.getColor(R.color.color_333333, context));
            }
            textView.setBackground(drawableBg);

            // Uses the same parse-or-fallback pattern as the background, with color_F0330D as the
            // default when the value is empty or invalid.
            if (!CommonUtils2.isEmpty(homePageSubContent.getTag_font_color())) {
                try {
                    viewHolder.getBinding().tvTag.setTextColor(Color.parseColor(homePageSubContent.getTag_font_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.getBinding().tvTag.setTextColor(ResourceUtils.getColor(R.color.color_F0330D, context));
                }
            } else {
                viewHolder.getBinding().tvTag.setTextColor(ResourceUtils.getColor(R.color.color_F0330D, context));
            }
        } else {
            // Hidden so a recycled row does not show a stale tag from a previous item.
            viewHolder.getBinding().tvTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Swaps the list and redraws every row. Because the list is kept by reference, changing it
     * later without another notify call would leave the row count out of step with the data.
     */
    public final void setDatas(List<HomePageSubContent> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    /**
     * Inner holder that keeps the inflated binding, so binding reaches tvTag, tvTagContent and
     * itemLayout without looking them up by ID.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemHomepageContentItemListBinding binding;

        public ViewHolder(ItemHomepageContentItemListBinding itemHomepageContentItemListBinding) {
            super(itemHomepageContentItemListBinding.getRoot());
            this.binding = itemHomepageContentItemListBinding;
        }

        public final ItemHomepageContentItemListBinding getBinding() {
            return this.binding;
        }
    }
}
