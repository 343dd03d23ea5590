/*
 * Shows a card with a title and a horizontal strip of related-company items. Each item has a
 * title, an optional label, rich-text info and an optional link. bind copies the entries into
 * bindInfo, the list read by the outer holder, its RelationAdapter and every
 * RelationItemViewHolder, and then notifies the adapter. The adapter inflates item_relation_list
 * rows and hands each entry, with its position, to RelationItemViewHolder.bind. A tap on an item
 * whose scheme_url is non-empty opens that scheme through AppNavigator.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.RelaCompanyAllInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseRelationViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ExtendedRecyclerView recycler;
    private RelationAdapter adapter;
    /**
     * Created once in the constructor and never reassigned; bind only clears and refills it, so
     * the adapter always reads the entries from the latest bind.
     */
    private List<RelaCompanyAllInfo.RelaCompanyInfo> bindInfo;
    private TextView titleView;
    private String sourceTag;
    public EnterpriseRelationViewHolder(@NonNull View itemView,String tag) {
        super(itemView);
        context = itemView.getContext();
        bindInfo = new ArrayList<>();
        sourceTag = tag;
        titleView = itemView.findViewById(R.id.tvHeadTitle);
        recycler = itemView.findViewById(R.id.releationRecycle);
        // Items run in a single row that scrolls sideways, left to right, because reverseLayout is
        // false.
        recycler.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        adapter = new RelationAdapter();
        recycler.setAdapter(adapter);
    }

    /**
     * A null argument leaves the card as it was. An empty or null list clears the previously
     * bound items.
     */
    public void bind(RelaCompanyAllInfo relaCompanyAllInfo) {
        if(relaCompanyAllInfo == null){
            return;
        }
        titleView.setText(relaCompanyAllInfo.title);
        bindInfo.clear();
        if(!CommonUtils2.isEmptyCollection(relaCompanyAllInfo.list)){
            bindInfo.addAll(relaCompanyAllInfo.list);
        }
        // bindInfo is changed in place, so this call is what makes the strip redraw; without it
        // the adapter would keep the old count and rows.
        adapter.notifyDataSetChanged();
    }


    /**
     * Reads the outer holder's bindInfo directly, so its count and rows follow whatever the last
     * bind left there.
     */
    private class RelationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            return bindInfo != null ? bindInfo.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            RelaCompanyAllInfo.RelaCompanyInfo relaCompanyInfo = bindInfo.get(i);
            // A null entry is skipped, so a recycled row keeps whatever it showed last.
            if(relaCompanyInfo != null){
                // The cast holds because onCreateViewHolder only returns RelationItemViewHolder
                // and the adapter uses a single view type.
                RelationItemViewHolder holder = (RelationItemViewHolder) viewHolder;
                holder.bind(relaCompanyInfo,i);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_relation_list,viewGroup,false);
            return new RelationItemViewHolder(view);
        }
    }


    private class RelationItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView titleView;
        private TextView infoView;
        private TextView labelView;
        private int defaultRightMargin;
        public RelationItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvRelation);
            infoView = itemView.findViewById(R.id.tvRelationinfo);
            labelView = itemView.findViewById(R.id.tvRelationLabel);
            container = itemView.findViewById(R.id.llRelationInfo);
            // Read once at creation, before any bind changes the margin, so that a reused holder
            // can put back the layout's own margin after it has served as the last item.
            defaultRightMargin = ((ViewGroup.MarginLayoutParams) container.getLayoutParams()).rightMargin;
        }

        /**
         * Opens the entry's scheme_url with the outer holder's context; bind attaches this only
         * when scheme_url is non-empty.
         */
        private void onItemClick(RelaCompanyAllInfo.RelaCompanyInfo relaCompanyInfo, View view){
            AppNavigator.openScheme(context,relaCompanyInfo.scheme_url);
        }

        public void bind(RelaCompanyAllInfo.RelaCompanyInfo relaCompanyInfo, int pos) {
            if(relaCompanyInfo == null){
                return;
            }
            titleView.setText(relaCompanyInfo.title);
            // Without a label the info text may take three lines; with a label it is held to two.
            if(CommonUtils2.isEmptyString(relaCompanyInfo.company_label))
            {
                labelView.setVisibility(View.GONE);
                infoView.setMaxLines(3);
            }  else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(relaCompanyInfo.company_label);
                infoView.setMaxLines(2);
            }

            // The info text is cleared, then set only when company_info parses into at least one
            // RichText piece and appending them to the builder succeeds.
            infoView.setText("");
            if(!CommonUtils2.isEmptyString(relaCompanyInfo.company_info)){
                ArrayList<RichText> richTexts = RichTextParser.parseRichTexts(relaCompanyInfo.company_info);
                if(richTexts.size() > 0){
                    SpannableStringBuilder companyInfoBuilder = new SpannableStringBuilder();
                    boolean success = RichTextParser.appendToBuilder(context,companyInfoBuilder,richTexts,null);
                    if(success){
                        infoView.setText(companyInfoBuilder);
                    }
                }
            }
            
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) container.getLayoutParams();
            // Only the last item gets a 14dp right margin. For example, with 4 entries position 3
            // gets 14dp and positions 0 to 2 get defaultRightMargin. The reset matters because
            // holders are reused across positions.
            layoutParams.rightMargin = pos == bindInfo.size() - 1 ? ScreenUtils.dpToPx(context,14) : defaultRightMargin;
            container.setLayoutParams(layoutParams);
            // When scheme_url is empty the container is only marked unclickable; no new listener
            // is set.
            if(!CommonUtils2.isEmptyString(relaCompanyInfo.scheme_url)){
                container.setClickable(true);
                container.setOnClickListener((v) -> {
                        onItemClick(relaCompanyInfo,v);
                });
            }else {
                container.setClickable(false);
            }
        }
    }
}
