/*
 * Renders one enterprise detail section: a title and a nested vertical list of name/value rows,
 * each row optionally offering a "more" action. bindInfo copies the section's rows into
 * externalInfos, which the inner ExternalInfoAdapter reads directly through the outer instance,
 * and then refreshes the list; each row is drawn by DetailInfoViewHolder. A row value is shown
 * either as parsed rich text with tappable links, or as plain text that is measured after layout
 * and collapsed to three lines when longer. Row taps go either to AppNavigator.openScheme with the
 * row's scheme_url or to the ItemClickListener passed to the constructor.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseEexternalInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.richtext.RichText;
import com.evtanix.yuqing.widget.richtext.RichTextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业外部信息
 */
public class EnterpriseExternalInfoHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private RecyclerView recyclerView;


    private ExternalInfoAdapter adapter;
    /**
     * Owned by this holder and shared with ExternalInfoAdapter; bindInfo clears and refills it in
     * place, so the adapter never holds a separate copy.
     */
    private List<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> externalInfos =new ArrayList<>();
    private Context context;

    public EnterpriseExternalInfoHolder(@NonNull View itemView, final String orgId,final ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> clickListener) {
        super(itemView);
        context = itemView.getContext();

        titleView = itemView.findViewById(R.id.tvName);
        recyclerView = itemView.findViewById(R.id.rcExternalInfoList);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ExternalInfoAdapter(clickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null info leaves the previous title and rows on screen. Otherwise the title falls back to
     * "--" when empty and the row list is replaced, with a null or empty list giving zero rows.
     */
    public void bindInfo(EnterpriseEexternalInfo info){
        if(info == null){
            return ;
        }
        titleView.setText(CommonUtils2.isEmptyString(info.title) ? "--":info.title);
        externalInfos.clear();
        if(!CommonUtils2.isEmptyCollection(info.list)){
            externalInfos.addAll(info.list);
        }
        // The list was changed in place, so without this full refresh the nested list would keep
        // showing the previous section's rows.
        adapter.notifyDataSetChanged();
    }

    class ExternalInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        private ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> clickListener;

        ExternalInfoAdapter(ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> clickListener){
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            return externalInfos!=null ? externalInfos.size():0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates DetailInfoViewHolder
            // instances.
            DetailInfoViewHolder viewHolder = (DetailInfoViewHolder)holder;
            final EnterpriseEexternalInfo.EnterpriseEexternalListInfo item = externalInfos.get(position);

            if(item != null){
                viewHolder.bind(item);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_detail_external_list_info,parent,false);
            return new DetailInfoViewHolder(convertView,clickListener);
        }
    }

    /**
     * Inner class, so context comes from the enclosing holder. One instance is reused across rows
     * as the list recycles, which is why bind sets the visibility of both value views and of
     * moreView on every path for a non-null item.
     */
    private class DetailInfoViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private TextView valueView;
        private TextView richValueView;
        private TextView moreView;

        private ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> listener;

        public DetailInfoViewHolder(@NonNull View itemView, final ItemClickListener<EnterpriseEexternalInfo.EnterpriseEexternalListInfo> listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvName);
            valueView = itemView.findViewById(R.id.tvValue);
            richValueView = itemView.findViewById(R.id.tvRichValue);
            moreView = itemView.findViewById(R.id.tvMore);

            this.listener = listener;
        }

        /**
         * Callback for links inside rich values; the url is supplied by
         * RichTextParser.appendToBuilder.
         */
        private void openUrl(String url){
            AppNavigator.openScheme(context,url);
        }

        /**
         * Opens the row's scheme_url; it is bound to moreView when that url is present.
         */
        private void onSchemeClick(final EnterpriseEexternalInfo.EnterpriseEexternalListInfo item,View view){
            AppNavigator.openScheme(context,item.scheme_url);
        }
        /**
         * Chooses one of three value layouts: rich text when RichTextParser.isRichText accepts the
         * value, plain text otherwise, or "--" when the value is empty. The name falls back to
         * "--" in the same way.
         */
        public void bind(final EnterpriseEexternalInfo.EnterpriseEexternalListInfo item){
            if(item != null){
                nameView.setText(CommonUtils2.isEmptyString(item.name) ? "--":item.name);
                if(!CommonUtils2.isEmptyString(item.value)){

                    if(RichTextParser.isRichText(item.value)){
                        richValueView.setVisibility(View.VISIBLE);
                        valueView.setVisibility(View.GONE);

                        ArrayList<RichText> contents = RichTextParser.parseRichTexts(item.value);
                        // If the parse yields no pieces, the raw value is shown unstyled in the
                        // rich view. If appendToBuilder reports failure, the raw value is shown too.
                        if(contents.size() > 0) {
                            SpannableStringBuilder sb = new SpannableStringBuilder();
                            // Link taps inside the rich text are routed to
                            // AppNavigator.openScheme through openUrl.
                            boolean isSuccess = RichTextParser.appendToBuilder(context, sb, contents, url -> {openUrl(url);});
                            if(isSuccess){
                                richValueView.setText(sb);
                                richValueView.setMovementMethod(LinkMovementMethod.getInstance());
                            }else{
                                richValueView.setText(item.value);
                            }
                        }else{
                            richValueView.setText(item.value);
                        }

                    }else {
                        // The listener is added before the text is set, so it fires on the first
                        // draw after layout, when getLineCount reflects the new text at full
                        // height.
                        valueView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            private void dispatchClick(final EnterpriseEexternalInfo.EnterpriseEexternalListInfo item,View view){
                                if(listener!=null){
                                    listener.onItemClick(view,item);
                                }
                            }
                            @Override
                            public boolean onPreDraw() {
                                // Removing itself on the first call makes the measurement run once
                                // per bind instead of on every frame.
                                valueView.getViewTreeObserver().removeOnPreDrawListener(this);
                                int count = valueView.getLineCount();
                                // Example: a value that wraps to 5 lines gives count 5, so the
                                // text is cut to 3 lines ending in an ellipsis and moreView shows
                                // the details label, whose tap goes to the constructor's
                                // ItemClickListener. With 3 lines or fewer, moreView keeps the
                                // state the scheme_url check below set.
                                if(count > 3){
                                    valueView.setMaxLines(3);
                                    valueView.setEllipsize(TextUtils.TruncateAt.END);

                                    moreView.setVisibility(View.VISIBLE);
                                    moreView.setText(R.string.str_get_details);

                                    moreView.setOnClickListener(view -> {
                                        // dispatchClick does nothing when the listener is null.
                                        dispatchClick(item,view);
                                    });
                                }else if(CommonUtils2.isEmptyString(item.scheme_url)){
                                    moreView.setVisibility(View.GONE);
                                }
                                return true;
                            }
                        });

                        // A recycled view may still carry the three-line cap and ellipsis from an
                        // earlier long value, so both are reset before the text is set; otherwise
                        // the new value would be measured and shown under the old cap.
                        valueView.setMaxLines(Integer.MAX_VALUE);
                        valueView.setEllipsize(null);
                        valueView.setText(item.value);

                        richValueView.setVisibility(View.GONE);
                        valueView.setVisibility(View.VISIBLE);
                    }
                }else{
                    valueView.setText("--");
                    richValueView.setVisibility(View.GONE);
                    valueView.setVisibility(View.VISIBLE);
                }


                // This runs synchronously in bind. For plain values over 3 lines, the pre-draw
                // callback above runs later and its moreView state replaces the one set here.
                if(!CommonUtils2.isEmptyString(item.scheme_url)){
                    // This is set on every bind, so a recycled row never keeps the previous row's
                    // label or visibility.
                    moreView.setVisibility(View.VISIBLE);
                    moreView.setText(R.string.str_check_more);
                    moreView.setOnClickListener(view -> {onSchemeClick(item,view);});
                }else{
                    moreView.setVisibility(View.GONE);
                }

            }
        }

    }
}
