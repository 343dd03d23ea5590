/*
 * Binds one trademark search-result row: logo, status label, name, registration number, category,
 * applicant spans, apply time and agency. bind wires the row and its text views to the item
 * listener. Applicant span taps go to a separate applicant listener. Each text field falls back to
 * a placeholder when empty, and most go through SpanUtils.highlightText with color_F0330D. When
 * the item is null, only the row click is set.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.search.SearchSubjectItemVO;
import com.evtanix.yuqing.bean.search.SearchTrademarkInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.widget.YqRoundHeadView;

public class SearchTradeMarkItemViewHolder extends RecyclerView.ViewHolder {
    private ItemActionListener itemListener;
    private ItemActionListener applicantListener;
    private Context context;

    /**
     * innerListener becomes applicantListener; either listener may be null, which makes its taps
     * do nothing.
     */
    public SearchTradeMarkItemViewHolder(View itemView, ItemActionListener listener, ItemActionListener innerListener) {
        super(itemView);
        this.itemListener = listener;
        this.context = itemView.getContext();
        this.applicantListener = innerListener;
    }

    private void onItemClick(int index, SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(index, searchTrademarkInfo);
        }
    }

    private void onTradeNameClick(int index, SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(index, searchTrademarkInfo);
        }
    }

    /**
     * The clicked applicant's index and bean are received, but only the row index and trademark
     * item are forwarded.
     */
    private void onApplicantClick(int adapterIndex, SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, int index, SearchSubjectItemVO beanClick) {
        if (applicantListener != null) {
            applicantListener.onItemAction(adapterIndex, searchTrademarkInfo);
        }
    }

    private void onCategoryClick(int index, SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(index, searchTrademarkInfo);
        }
    }

    /**
     * registerNum and tradeCategory are the trade_desc and trade_desc1 views passed in from bind.
     */
    private void bindNameAndCategory(final int index, final SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, TextView registerNum, TextView tradeCategory) {
        String name = searchTrademarkInfo.getRegister_num();
        // An empty register number falls back to "--" via firstNonEmpty before highlighting.
        name = SearchParamHelper.firstNonEmpty(name, "--");
        registerNum.setText(SpanUtils.highlightText(name, R.color.color_F0330D));
        CommonUtils2.enableCopyOnLongClick(registerNum);
        registerNum.setOnClickListener(view -> onRegisterNumClick(index, searchTrademarkInfo, view));
        // The category goes through SpanUtils.cleanText rather than highlightText, and an empty
        // one shows "--".
        String category = !CommonUtils2.isEmptyString(searchTrademarkInfo.getTrademark_category()) ? SpanUtils.cleanText(searchTrademarkInfo.getTrademark_category()) : "--";
        tradeCategory.setText(category);
        CommonUtils2.enableCopyOnLongClick(tradeCategory);
        tradeCategory.setOnClickListener(view -> onCategoryClick(index, searchTrademarkInfo, view));
    }

    private void onRegisterNumClick(int index, SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(index, searchTrademarkInfo);
        }
    }

    /**
     * Taps on the row, name, register number and category all reach itemListener with the same
     * index and item.
     */
    public void bind(final SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, final int index) {
        itemView.setOnClickListener(view -> onItemClick(index, searchTrademarkInfo, view));
        TextView tradetName = itemView.findViewById(R.id.trade_name);
        // Fake bold is applied to the paint on every bind, whatever the data.
        tradetName.getPaint().setFakeBoldText(true);
        TextView tradeApplyTime = itemView.findViewById(R.id.trade_apply_time);
        AppCompatTextView tradePerson = itemView.findViewById(R.id.trade_person);
        TextView tradeDesc = itemView.findViewById(R.id.trade_desc);
        TextView tradeDesc1 = itemView.findViewById(R.id.trade_desc1);
        TextView tradeAgency = itemView.findViewById(R.id.trade_agency);
        FlexboxLayout trade_lable = itemView.findViewById(R.id.trade_lable);

        SearchTrademarkInfo.TrademarkItem registerInfo = searchTrademarkInfo;
        if (registerInfo != null) {
            YqRoundHeadView yqRoundHeadView = itemView.findViewById(R.id.trade_image);
            yqRoundHeadView.setTextSize(24);
            // The avatar gets the cleaned trademark name ("--" if empty), while the title below
            // uses the highlighted name with 未公开 as its fallback.
            yqRoundHeadView.setDefaultAvatar(
                    CommonUtils2.normalizeHttpUrl(registerInfo.getTrademark_logo()),
                    SpanUtils.cleanText(SearchParamHelper.firstNonEmpty(registerInfo.getTrademark_name(), "--")),
                    Boolean.FALSE,
                    R.drawable.bg_defalut_search_name_icon
            );
            // bindStatus clears the label container first, so recycled rows do not pile up labels.
            bindStatus(registerInfo, trade_lable);
            // The span callback's index and bean belong to the applicant tapped; the row index and
            // item are captured from bind.
            SearchParamHelper.setSubjectClickSpans(tradePerson, itemView.getContext(), registerInfo.getApplicant(), (indexClick, beanClick) -> {
                onApplicantClick(index, searchTrademarkInfo, indexClick, beanClick);
            });
            bindNameAndCategory(index, searchTrademarkInfo, tradeDesc, tradeDesc1);
            String name = registerInfo.getTrademark_name();
            name = SearchParamHelper.firstNonEmpty(name, "未公开");
            tradetName.setText(SpanUtils.highlightText(name, R.color.color_F0330D));
            CommonUtils2.enableCopyOnLongClick(tradetName);
            tradetName.setOnClickListener(view -> onTradeNameClick(index, searchTrademarkInfo, view));
            String applyTime = registerInfo.getApply_time();
            applyTime = SearchParamHelper.firstNonEmpty(applyTime, "--");
            tradeApplyTime.setText(SpanUtils.highlightText(applyTime, R.color.color_F0330D));
            // Agency uses an explicit emptiness check instead of firstNonEmpty, with the same "--"
            // fallback.
            String agency = !CommonUtils2.isEmptyString(registerInfo.getAgency()) ? registerInfo.getAgency() : "--";
            tradeAgency.setText(SpanUtils.highlightText(agency, R.color.color_F0330D));
        }
    }


    @SuppressLint("ResourceAsColor")
    private void bindStatus(SearchTrademarkInfo.TrademarkItem searchTrademarkInfo, FlexboxLayout statusType) {
        // removeAllViews runs before the empty check, so an item without a status leaves the
        // container empty.
        statusType.removeAllViews();
        String targetStatusType = searchTrademarkInfo.getTrademark_status();
        if (!CommonUtils2.isEmptyString(targetStatusType)) {
            // The label colour is looked up from the item's status colour type through
            // LabelColorType.
            SearchParamHelper.addEnterpriseLabel(context, statusType, 0, 6, 0, targetStatusType
                    , LabelColorType.getLabelTypeByColorType(searchTrademarkInfo.getTrademark_status_color_type()));
        }
    }
}
