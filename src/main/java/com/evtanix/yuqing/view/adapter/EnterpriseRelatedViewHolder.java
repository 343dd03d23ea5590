/*
 * Renders a related-information card: a clickable header with the title, and a horizontal
 * ExtendedRecyclerView of related items closed by one of two footers. bind sets the card's top and
 * bottom margins, copies info.list into items for the inner RelatedAdapter, and picks the "check
 * all" footer when info.total exceeds the number of items shown. The header, that footer and each
 * item open a scheme_url through AppNavigator and report the tap with EventTracker.trackOrgClick,
 * using orgId and the title stored by the latest bind. Each item is drawn by RelatedItemViewHolder
 * in one of three text layouts, depending on which highlight fields are present.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.RelatedAllInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业相关信息
 */
public class EnterpriseRelatedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Copied from info.title on each bind and read by every click handler for tracking, including
     * the handlers of item rows.
     */
    private String title;
    private TextView titleView;
    private LinearLayout headLayout;
    private LinearLayout relatedLayout;
    private ExtendedRecyclerView relatedRecycler;

    /**
     * Shared with RelatedAdapter and refilled in place by bind.
     */
    private List<RelatedAllInfo.RelatedDetailInfo> items=new ArrayList<>();
    private RelatedAdapter relatedAdapter;
    private Context context;
    /**
     * Both footers are inflated once in the constructor and attached or detached on each bind, so
     * each stays the same view instance across binds.
     */
    private View moreFooter;
    private View defaultFooter;
    private String orgId;
    public EnterpriseRelatedViewHolder(@NonNull View itemView, String orgId) {
        super(itemView);
        context = itemView.getContext();
        this.orgId=orgId;
        relatedRecycler =  itemView.findViewById(R.id.relatedRecycles);
        titleView = itemView.findViewById(R.id.tvTitle);
        headLayout = itemView.findViewById(R.id.llhead);
        relatedLayout = itemView.findViewById(R.id.llRelated);

        relatedRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));

        relatedAdapter = new RelatedAdapter();
        relatedRecycler.setAdapter(relatedAdapter);

        // Inflated against relatedRecycler with attachToRoot false, so its layout params match the
        // list without adding the view yet.
        moreFooter =  LayoutInflater.from(context).inflate(R.layout.item_footer_shareholder_list,relatedRecycler,false);
        TextView tvMore = moreFooter.findViewById(R.id.tvMore);
        tvMore.setText(context.getResources().getString(R.string.str_check_all_two));
        defaultFooter =  LayoutInflater.from(context).inflate(R.layout.item_footer_14_list,relatedRecycler,false);
    }

    /**
     * Same effect as onHeadClick: it opens the card's scheme_url, then tracks the tap with the
     * current title.
     */
    private void onFooterClick(RelatedAllInfo info,View view){
        AppNavigator.openScheme(context,info.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.RELATED_INFO_TYPE,orgId,title);
    }

    private void onHeadClick(RelatedAllInfo info,View view){
        AppNavigator.openScheme(context,info.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.RELATED_INFO_TYPE,orgId,title);
    }


    /**
     * isTopFlush and isBottomFlush change the 8dp outer margin on that side to 0. For example, a
     * card with isTopFlush true and isBottomFlush false gets margins of 0 and 8dp. A null info
     * leaves the card as it was last bound.
     */
    public void bind(RelatedAllInfo info, boolean isTopFlush,boolean isBottomFlush){
        if(info == null){
            return ;
        }
        // The cast requires relatedLayout's params to come from a RecyclerView, i.e. relatedLayout
        // is the item root. setLayoutParams below is what applies the changed margins.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)relatedLayout.getLayoutParams();
        if(!isTopFlush){
            layoutParams.topMargin = ScreenUtils.dpToPx(context,8);
        }else{
            layoutParams.topMargin = ScreenUtils.dpToPx(context,0);
        }

        if(!isBottomFlush){
            layoutParams.bottomMargin = ScreenUtils.dpToPx(context,8);
        }else{
            layoutParams.bottomMargin = ScreenUtils.dpToPx(context,0);
        }

        relatedLayout.setLayoutParams(layoutParams);

        titleView.setText(info.title);
        title=info.title;

        // With a scheme_url, the footer and header both get click handlers. Without one, clickable
        // is cleared, which stops taps on them from reaching a listener set by an earlier bind of
        // this recycled holder.
        if(!CommonUtils2.isEmptyString(info.scheme_url)){

            moreFooter.setClickable(true);
            moreFooter.setOnClickListener(view -> onFooterClick(info,view));

            headLayout.setClickable(true);
            headLayout.setOnClickListener(view -> onHeadClick(info,view));

        }else{
            moreFooter.setClickable(false);
            headLayout.setClickable(false);
        }

        // Items are replaced on every bind. A null or empty list clears them and counts as 0
        // below.
        int count = 0;
        items.clear();
        if(!CommonUtils2.isEmptyCollection(info.list)){
            count = info.list.size();
            items.addAll(info.list);
        }
        // Example: total 12 with 5 items gives 7 > 0, so the "check all" footer replaces the
        // default one. Total 5 with 5 items, or a total below the count, gives the default footer.
        if((info.total - count) > 0){
            // The other footer is removed, and isFooterAdded stops the same footer view from being
            // added again when the holder is rebound.
            relatedRecycler.removeFooterView(defaultFooter);
            if(!relatedRecycler.isFooterAdded(moreFooter)){
                relatedRecycler.addFooter(moreFooter,-1,0);
            }
        }else{
            relatedRecycler.removeFooterView(moreFooter);
            if(!relatedRecycler.isFooterAdded(defaultFooter)){
                relatedRecycler.addFooter(defaultFooter,-1,0);
            }
        }

        relatedAdapter.notifyDataSetChanged();
    }
    private class RelatedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            return items!=null ? items.size():0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder only creates RelatedItemViewHolder.
            RelatedItemViewHolder viewHolder = (RelatedItemViewHolder)holder;
            final RelatedAllInfo.RelatedDetailInfo item = items.get(position);

            // A null item is passed through, and RelatedItemViewHolder.bind returns early for it.
            viewHolder.bind(item);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_relateds_list,parent,false);
            return new RelatedItemViewHolder(convertView);
        }
    }

    private class RelatedItemViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView contentView;
        private RelativeLayout container;
        private AppCompatImageView headPic;

        public RelatedItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvRelatedName);
            contentView =  itemView.findViewById(R.id.tvRelatedContent);
            container = itemView.findViewById(R.id.rlRelateds);
            headPic = itemView.findViewById(R.id.ivHeadPic);
        }

        /**
         * LeadingMarginSpan.Standard(margin, 0) indents only the first line of each paragraph by
         * 23dp; later lines start at the left edge.
         */
        private SpannableString createTitleSpan(String content){
            SpannableString ss = new SpannableString(content);
            int margin = ScreenUtils.dpToPx(MainApplication.getApplication(),23);
            LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(margin,0);
            ss.setSpan(leadingMarginSpan,0,content.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Opens the item's own scheme_url but tracks the tap with the card title, not with the
         * item's text.
         */
        private void onItemClick(RelatedAllInfo.RelatedDetailInfo item,View view){
            AppNavigator.openScheme(context,item.scheme_url);
            EventTracker.trackOrgClick(TrackingKeys.RELATED_INFO_TYPE,orgId,EnterpriseRelatedViewHolder.this.title);
        }

        /**
         * Same first-line indent as createTitleSpan, applied to rich text that is already built.
         */
        private void applyIndent(SpannableStringBuilder builder){
            int margin = ScreenUtils.dpToPx(MainApplication.getApplication(),23);
            LeadingMarginSpan leadingMarginSpan = new LeadingMarginSpan.Standard(margin,0);
            builder.setSpan(leadingMarginSpan,0,builder.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        /**
         * The layout depends on highlight_title and highlight_content. Without highlight_title,
         * the plain content is shown in nameView at normal weight, up to 3 lines, with 6dp
         * vertical padding. With highlight_title alone, that rich title is bold and up to 3 lines.
         * With both, the bold title and the rich content each get up to 2 lines, with 2dp vertical
         * padding.
         */
        public void bind(final RelatedAllInfo.RelatedDetailInfo info){

            if(info == null){
                return ;
            }
            if(CommonUtils2.isEmptyString(info.highlight_title)){
                container.setPadding(ScreenUtils.dpToPx(context,10),ScreenUtils.dpToPx(context,6),
                        ScreenUtils.dpToPx(context,10),ScreenUtils.dpToPx(context,6));

                SpannableString titleSpannable =  createTitleSpan(CommonUtils2.toHalfWidth(info.content));
                nameView.setMaxLines(3);
                nameView.setVisibility(View.VISIBLE);
                nameView.setTypeface(null, Typeface.NORMAL);
                nameView.setText(titleSpannable);

                contentView.setVisibility(View.GONE);
            }else{
                container.setPadding(ScreenUtils.dpToPx(context,10),ScreenUtils.dpToPx(context,2),
                        ScreenUtils.dpToPx(context,10),ScreenUtils.dpToPx(context,2));

                nameView.setTypeface(null, Typeface.BOLD);
                nameView.setVisibility(View.VISIBLE);
                // Cleared first, so a recycled row does not keep the previous item's title when
                // parsing yields no pieces or appendToBuilder reports failure.
                nameView.setText(null);
                if(CommonUtils2.isEmptyString(info.highlight_content)){
                    nameView.setMaxLines(3);
                    contentView.setVisibility(View.GONE);
                    // CR and LF are stripped so the title is one paragraph. Because the indent
                    // applies to the first line of each paragraph, a title like "A\nB" would
                    // otherwise indent both the "A" line and the "B" line.
                    ArrayList<RichText> titles = RichTextParser.parseRichTexts(info.highlight_title.replaceAll("\r","").replaceAll("\n",""));
                    if(titles.size() > 0) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        boolean isSuccess = RichTextParser.appendToBuilder(context, sb, titles, null);
                        if(isSuccess){
                            // The indent is applied after appending, so it spans the whole built
                            // text. The title stays empty if the build fails.
                            applyIndent(sb);
                            nameView.setText(sb);
                        }
                    }
                }else{
                    nameView.setMaxLines(2);
                    ArrayList<RichText> titles = RichTextParser.parseRichTexts(info.highlight_title.replaceAll("\r","").replaceAll("\n",""));
                    if(titles.size() > 0) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        boolean isSuccess = RichTextParser.appendToBuilder(context, sb, titles, null);
                        if(isSuccess){
                            applyIndent(sb);
                            nameView.setText(sb);
                        }
                    }

                    // highlight_content is parsed as it is, keeping any line breaks, and is not
                    // indented.
                    contentView.setMaxLines(2);
                    contentView.setVisibility(View.VISIBLE);
                    ArrayList<RichText> contents = RichTextParser.parseRichTexts(info.highlight_content);
                    if(contents.size() > 0) {
                        SpannableStringBuilder sb = new SpannableStringBuilder();
                        boolean isSuccess = RichTextParser.appendToBuilder(context, sb, contents, null);
                        if(isSuccess){
                            contentView.setText(sb);
                        }
                    }
                }

            }

            // The head picture is loaded on every bind, whichever text layout was chosen.
            ImageLoader.loadRoundedWithRadius(headPic, R.color.sub_bg_color_f5f5f5,info.head_pic,4);

            // As with the header, clearing clickable stops taps from reaching a listener left by
            // an earlier bind.
            if(!CommonUtils2.isEmptyString(info.scheme_url)){
                container.setClickable(true);
                container.setOnClickListener(view -> {
                    onItemClick(info,view);
                });
            }else{
                container.setClickable(false);
            }
        }
    }
}
