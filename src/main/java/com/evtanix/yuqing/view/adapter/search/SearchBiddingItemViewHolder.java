/*
 * Binds one bidding search result into a RecyclerView row: a coloured title, the publish date, tag
 * chips, the first tendering, agency and winning-bidder subjects as clickable spans, and the
 * amount. bind looks up every view by id on each call and fills it from the DTO. fillLabels
 * rebuilds the chip row from scratch. Row taps and title taps both go to the shared
 * ItemActionListener with the bound position and item, and missing values fall back to "--".
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.search.SearchBiddingInfo;
import com.evtanix.yuqing.bean.search.SearchSubjectItemVO;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchBiddingItemViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    /**
     * Receives row and title taps; it may be null, in which case taps do nothing.
     */
    private final ItemActionListener listener;


    public SearchBiddingItemViewHolder(View view, ItemActionListener listener) {
        super(view);
        this.listener = listener;
        this.context = itemView.getContext();
    }

    /**
     * Recycled rows pass through here again, so each text, visibility and listener is reset from
     * data. When data is null, only the row click listener is replaced and the child views keep
     * whatever they showed before.
     */
    public void bind(
            SearchBiddingInfo.BiddingItemDTO data,
            int position) {
        // The listener captures position when the row is bound, so it reports the index the row
        // had at its last bind.
        itemView.setOnClickListener(v -> onItemClick(position, data, v));

        TextView mBidNameTv = itemView.findViewById(R.id.bidding_name);
        TextView mTimeTv = itemView.findViewById(R.id.bidding_time);
        AppCompatTextView mZhaoBiaoTv = itemView.findViewById(R.id.bidding_zhaobiao);
        AppCompatTextView mZhongBiaoNumTv = itemView.findViewById(R.id.bidding_zhongbiao_num);
        AppCompatTextView mDaiLiTv = itemView.findViewById(R.id.bidding_daili);
        AppCompatTextView mZhongBiaoTv = itemView.findViewById(R.id.bidding_zhongbiao);
        TextView mJineTv = itemView.findViewById(R.id.bidding_jine);
        FlexboxLayout mLayout = itemView.findViewById(R.id.bidding_lable);

        if (data != null) {
            // firstNonEmpty replaces an empty title with "--" before the colour span is built, so
            // the placeholder is coloured as well.
            mBidNameTv.setText(SpanUtils.createColoredSpan( SearchParamHelper.firstNonEmpty(data.getTitle(),
                    "--"), R.color.color_F0330D));
            CommonUtils2.enableCopyOnLongClick(mBidNameTv);
            mBidNameTv.setOnClickListener(v -> onNameClick(position, data, v));
            fillLabels(data, mLayout);
            // A publish time of zero or less counts as absent and shows "--" instead of a
            // formatted date.
            String formatDate = data.getPub_time() > 0
                    ? DateUtils.formatDate(data.getPub_time())
                    : "--";
            mTimeTv.setText(formatDate);
            // Only the first tender subject is shown, and the emptiness check runs before get(0),
            // so an empty list never reaches the index call.
            if (!CommonUtils2.isEmptyCollection(data.getTender()) && !CommonUtils2.isEmptyString(
                    data.getTender().get(0).getSubject_name())){
                List<SearchSubjectItemVO> subjectItemDtos = new ArrayList<>();
                SearchSubjectItemVO searchSubjectItemVO = data.getTender().get(0);
                // Sets the organisation flag on the DTO object held in data's list itself, then
                // hands it to the span helper wrapped in a one-item list.
                searchSubjectItemVO.setIs_org(1);
                subjectItemDtos.add(searchSubjectItemVO);
                SearchParamHelper.setSubjectClickSpans(
                        mZhaoBiaoTv,
                        itemView.getContext(),
                        subjectItemDtos,
                        null
                );
            }else {
                mZhaoBiaoTv.setText("--");
            }
            if (!CommonUtils2.isEmptyCollection(data.getAgency()) && !CommonUtils2.isEmptyString(
                    data.getAgency().get(0).getSubject_name())){
                List<SearchSubjectItemVO> subjectItemDtos = new ArrayList<>();
                SearchSubjectItemVO searchSubjectItemVO = data.getAgency().get(0);
                searchSubjectItemVO.setIs_org(1);
                subjectItemDtos.add(searchSubjectItemVO);
                SearchParamHelper.setSubjectClickSpans(
                        mDaiLiTv,
                        itemView.getContext(),
                        subjectItemDtos,
                        null
                );
            }else {
                mDaiLiTv.setText("--");
            }
            if (!CommonUtils2.isEmptyCollection(data.getBidder()) && !CommonUtils2.isEmptyString(
                    data.getBidder().get(0).getSubject_name())){
                List<SearchSubjectItemVO> subjectItemDtos = new ArrayList<>();
                SearchSubjectItemVO searchSubjectItemVO = data.getBidder().get(0);
                searchSubjectItemVO.setIs_org(1);
                subjectItemDtos.add(searchSubjectItemVO);
                SearchParamHelper.setSubjectClickSpans(
                        mZhongBiaoTv,
                        itemView.getContext(),
                        subjectItemDtos,
                        null
                );
                // The badge counts all bidders but only the first is named. For example, three
                // bidders show the first name plus "等3家", while one bidder hides the badge. Both
                // branches set visibility so a recycled row does not keep an old badge.
                if (data.getBidder().size() > 1) {
                    mZhongBiaoNumTv.setVisibility(View.VISIBLE);
                    mZhongBiaoNumTv.setText("等" + data.getBidder().size() + "家");
                } else {
                    mZhongBiaoNumTv.setVisibility(View.GONE);
                }
            } else {
                mZhongBiaoNumTv.setVisibility(View.GONE);
                mZhongBiaoTv.setText("--");
            }
            mJineTv.setText(SearchParamHelper.firstNonEmpty(data.getBid_amt(),
                    "--"));
        }
    }

    /**
     * Clears the chip row first so a rebind does not append duplicates. It then adds up to three
     * chips in fixed order: the organisation identity prefixed with "是", the notice type, and the
     * district in grey. Any exception is printed, and chips already added stay.
     */
    private void fillLabels(SearchBiddingInfo.BiddingItemDTO data, FlexboxLayout layout) {
        layout.removeAllViews();
        try {
            if (!CommonUtils2.isEmptyString(data.getOrg_identity())) {
                SearchParamHelper.addLabel(
                        context,
                        layout,
                        "是" + data.getOrg_identity(),
                        LabelColorType.BLUE_1);
            }
            if (!CommonUtils2.isEmptyString(data.getPubnote_type())) {
                SearchParamHelper.addLabel(
                        context,
                        layout,
                        data.getPubnote_type(),
                        LabelColorType.BLUE_1);
            }
            if (!CommonUtils2.isEmptyString(data.getDistrict())) {
                SearchParamHelper.addLabel(
                        context,
                        layout,
                        data.getDistrict(),
                        LabelColorType.GREY_1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Row taps and title taps make the same onItemAction call; the View argument is not used.
     */
    private void onItemClick(int position, SearchBiddingInfo.BiddingItemDTO data, View v) {
        if (listener != null){
            listener.onItemAction(position, data);
        }
    }

    private void onNameClick(int position, SearchBiddingInfo.BiddingItemDTO data, View v) {
        if (listener != null){
            listener.onItemAction(position, data);
        }
    }
}
