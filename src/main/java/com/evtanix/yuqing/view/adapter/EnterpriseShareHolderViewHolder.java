/*
 * Shows a shareholder card made of a header with a title and a total capped at "99+", a horizontal
 * strip of shareholder items, and one of two footers at the end of the strip. bind first sets the
 * card's top and bottom margins from its two flags. For non-null info it then fills the header,
 * copies the list into holders (which ShareHolderAdapter reads), chooses the footer by comparing
 * the total with the listed count, and notifies the adapter. The header, the "more" footer and
 * each linked item open a scheme through AppNavigator and report a click under
 * CONTROLLING_INFO_TYPE with trackKey and the stored title.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.ShareHolderAllInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * description:股东信息
 *
 */
public class EnterpriseShareHolderViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private ExtendedRecyclerView recycler;
    private ShareHolderAdapter adapter;
    /**
     * Created once and shared with ShareHolderAdapter; bind only clears and refills it.
     */
    private List<ShareHolderAllInfo.ShareHolderInfo> holders;
    private TextView titleView;
    private TextView totalView;
    private View headView;
    private View footerView;
    private LinearLayout shareHolderContainer;
    private View footer14View;
    private String trackKey;
    /**
     * Holds the title from the latest bind. Click handlers read it when tapped, so they always
     * report the title of the most recent bind.
     */
    private String title;

    public EnterpriseShareHolderViewHolder(@NonNull View itemView, String track) {
        super(itemView);
        context = itemView.getContext();
        holders = new ArrayList<>();
        recycler = itemView.findViewById(R.id.shareHolderRecycle);
        shareHolderContainer = itemView.findViewById(R.id.llShareHolder);
        recycler.setLayoutManager(new LinearLayoutManager(context,RecyclerView.HORIZONTAL,false));
        adapter = new ShareHolderAdapter();
        recycler.setAdapter(adapter);
        headView = itemView.findViewById(R.id.llhead);
        // Both footers are inflated once, unattached, and bind swaps between them. Only footerView
        // ever gets a click listener.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_shareholder_list,recycler,false);
        footer14View = LayoutInflater.from(context).inflate(R.layout.item_footer_14_list,recycler,false);
        titleView = itemView.findViewById(R.id.tvTitle);
        totalView = itemView.findViewById(R.id.tvTotal);
        trackKey = track;
    }

    /**
     * When s is true the top margin is 4dp, otherwise 10dp. When e is true the bottom margin is
     * 0dp, otherwise 10dp.
     */
    public void bind(ShareHolderAllInfo shareHolderAllInfo, boolean s, boolean e) {

        LinearLayout.LayoutParams recyclerLp = (LinearLayout.LayoutParams) recycler.getLayoutParams();
        LinearLayout.LayoutParams headLp = (LinearLayout.LayoutParams) headView.getLayoutParams();
        RecyclerView.LayoutParams containerLp = (RecyclerView.LayoutParams) shareHolderContainer.getLayoutParams();
        // The margins are set again on every bind, so a reused card never keeps spacing that was
        // chosen for another position.
        if(!s){
            containerLp.topMargin = ScreenUtils.dpToPx(context,10);
        }else {
            containerLp.topMargin = ScreenUtils.dpToPx(context,4);
        }

        if(!e){
            containerLp.bottomMargin = ScreenUtils.dpToPx(context,10);
        }else {
            containerLp.bottomMargin = ScreenUtils.dpToPx(context,0);
        }
        recycler.setLayoutParams(recyclerLp);
        headView.setLayoutParams(headLp);
        shareHolderContainer.setLayoutParams(containerLp);
        // The margins are applied before this check, so a null info still updates the spacing but
        // leaves the rest of the card unchanged.
        if(shareHolderAllInfo == null){
            return;
        }
        titleView.setText(shareHolderAllInfo.title);
        title = shareHolderAllInfo.title;
        int total = shareHolderAllInfo.total;
        String showtotal = total + "";
        // For example, a total of 120 shows "99+", 99 shows "99" and 0 shows "0".
        if(total > 99){
            showtotal = "99+";
        }
        totalView.setText(showtotal);
        // The header and the "more" footer share one link. Without a scheme_url both are only
        // marked unclickable and keep any earlier listener.
        if(!CommonUtils2.isEmptyString(shareHolderAllInfo.scheme_url)){
            headView.setClickable(true);
            footerView.setClickable(true);
            headView.setOnClickListener((v) -> {
                onHeadClick(shareHolderAllInfo,v);
            });
            footerView.setOnClickListener((v) -> {
                onFooterClick(shareHolderAllInfo,v);
            });
        }else {
            headView.setClickable(false);
            footerView.setClickable(false);
        }
        // A null list clears the previously bound holders and counts as 0 listed when the footer
        // is chosen.
        int holderSize = 0;
        holders.clear();
        if(shareHolderAllInfo.list != null){
            holderSize = shareHolderAllInfo.list.size();
            holders.addAll(shareHolderAllInfo.list);
        }
        // If total exceeds the listed holders, the "more" footer is attached; e.g. total 8 with 5
        // listed. Otherwise footer14View is attached. The other footer is removed and
        // hasFooterView keeps rebinds from adding the same footer twice.
        if(shareHolderAllInfo.total - holderSize > 0){
            recycler.removeFooterView(footer14View);
            if(!recycler.hasFooterView(footerView)){
                recycler.addFooterViewAt(footerView, -1,0);
            }
        }else {
            recycler.removeFooterView(footerView);
            if(!recycler.hasFooterView(footer14View)){
                recycler.addFooterViewAt(footer14View, -1,0);
            }
        }
        // holders was changed in place, so this call is needed for the strip to show the new
        // entries.
        adapter.notifyDataSetChanged();
    }

    /**
     * Logs the card's scheme, opens it and tracks the card title. onFooterClick below does the
     * same for taps on the footer.
     */
    private void onHeadClick(ShareHolderAllInfo shareHolderAllInfo, View view) {
        RouterLogger.getInstance().debug("EnterpriseShareHolder","bindView: all_scheme_url->" + shareHolderAllInfo.scheme_url);
        AppNavigator.openScheme(context,shareHolderAllInfo.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.CONTROLLING_INFO_TYPE,trackKey,title);
    }

    private void onFooterClick(ShareHolderAllInfo shareHolderAllInfo, View view) {
        RouterLogger.getInstance().debug("EnterpriseShareHolder","bindView: all_scheme_url->" + shareHolderAllInfo.scheme_url);
        AppNavigator.openScheme(context,shareHolderAllInfo.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.CONTROLLING_INFO_TYPE,trackKey,title);
    }

    private class ShareHolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return holders != null ? holders.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            ShareHolderAllInfo.ShareHolderInfo bindInfo = holders.get(i);
            if(bindInfo != null){
                // The cast holds because onCreateViewHolder only returns
                // ShareHolderItemViewHolder.
                ShareHolderItemViewHolder shareHolderItemViewHolder = (ShareHolderItemViewHolder) viewHolder;
                shareHolderItemViewHolder.bind(bindInfo);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shareholder_list,viewGroup,false);
            return new ShareHolderItemViewHolder(view);
        }
    }

    private class ShareHolderItemViewHolder extends RecyclerView.ViewHolder {
        private YqRoundHeadView headView;
        private TextView nameView;
        private TextView labelView;
        private TextView info1View;
        private TextView info2View;
        private LinearLayout container;
        public ShareHolderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.ivHolderHead);
            nameView = itemView.findViewById(R.id.tvName);
            labelView = itemView.findViewById(R.id.tvLabel);
            info1View = itemView.findViewById(R.id.tvDescri01);
            info2View = itemView.findViewById(R.id.tvDescri02);
            container = itemView.findViewById(R.id.llShareHoler);
        }

        public void bind(ShareHolderAllInfo.ShareHolderInfo bindInfo) {
            if(bindInfo == null){
                return;
            }
            // With an empty scheme_url the item is only marked unclickable; no new listener is
            // set.
            if(!CommonUtils2.isEmptyString(bindInfo.scheme_url)){
                container.setClickable(true);
                container.setOnClickListener((v) -> {
                    onItemClick(bindInfo,v);
                });
            }else {
                container.setClickable(false);
            }

            headView.setDefaultAvatar(bindInfo.icon,bindInfo.name,false, R.drawable.bg_defalut_enterprise_name);
            // Without a label the name may take two lines; with a label it is held to one.
            if(CommonUtils2.isEmptyString(bindInfo.label_name))
            {
                labelView.setVisibility(View.GONE);
                nameView.setMaxLines(2);
            }  else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(bindInfo.label_name);
                nameView.setMaxLines(1);
            }
            nameView.setText(bindInfo.name.trim());
            if(!CommonUtils2.isEmptyString(bindInfo.info_key))
            {
                info1View.setVisibility(View.VISIBLE);
                // An empty value shows "--", so the line still reads as the key followed by a
                // placeholder.
                String info_value = CommonUtils2.isEmptyString(bindInfo.info_value) ? "--" : bindInfo.info_value;
                String info = bindInfo.info_key + " " + info_value;
                SpannableString info_span = new SpannableString(info);
                // Two colour spans sit around the single space. For example, key "Ratio" and value
                // "30%" give "Ratio 30%": text_two_color covers 0..5 and text_one_color covers
                // 6..9, and the space at index 5 falls in neither span.
                info_span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_two_color_85000000,context)),0,bindInfo.info_key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                info_span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_one_color_D1000000,context)),bindInfo.info_key.length() + 1,info.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                info1View.setText(info_span);
            }  else {
                info1View.setVisibility(View.GONE);
            }

            if(!CommonUtils2.isEmptyString(bindInfo.enterprise_key)){
                info2View.setVisibility(View.VISIBLE);
                String evalue = CommonUtils2.isEmptyString(bindInfo.enterprise_value) ? "--" : bindInfo.enterprise_value;
                String unit = CommonUtils2.isEmptyString(bindInfo.enterprise_unit) ? "" : bindInfo.enterprise_unit;
                // The key, value and unit are joined by spaces. For example, "Cap", "100" and "M"
                // give "Cap 100 M", 9 characters long. The key span covers 0..3, the value span
                // covers 4..8 including the space before the unit, and the unit span covers 8..9.
                // With no unit the text ends in a space and the unit span is empty.
                String einfo = bindInfo.enterprise_key + " " + evalue + " " + unit;
                SpannableString span = new SpannableString(einfo);
                span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_two_color_85000000,context)),0,bindInfo.enterprise_key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_one_color_D1000000,context)),bindInfo.enterprise_key.length() + 1,einfo.length() - unit.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.text_two_color_85000000,context)),einfo.length() - unit.length(),einfo.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                info2View.setText(span);
            }else {
                info2View.setVisibility(View.GONE);
            }
        }

        private void onItemClick(ShareHolderAllInfo.ShareHolderInfo bindInfo, View view) {
            AppNavigator.openScheme(context,bindInfo.scheme_url);
            // Item taps report the card's title as the tracking label, not the item's name.
            EventTracker.trackOrgClick(TrackingKeys.CONTROLLING_INFO_TYPE,trackKey,title);
        }
    }
}
