/*
 * Fills one row of the patent search results from a PatentItem. bind sets the row click and looks
 * up every field. If the item is non-null, it then writes the name, labels, numbers, dates and
 * inventor and wires applicant taps. Row and title taps go to itemListener with the position.
 * Applicant taps go to applicantListener with the same position and the whole patent item.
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
import com.evtanix.yuqing.bean.search.SearchPatentInfo;
import com.evtanix.yuqing.bean.search.SearchSubjectItemVO;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;

/**
 * 搜索 - 专利项视图持有者。
 * <p>
 * 绑定专利名称、标签、申请号、申请日期、公开号等信息。
 * </p>
 */
public class SearchPatentItemViewHolder extends RecyclerView.ViewHolder {
    private ItemActionListener itemListener;
    /**
     * Receives applicant taps, but it is given the position and the patent item, not the tapped
     * applicant.
     */
    private ItemActionListener applicantListener;
    private Context context;

    public SearchPatentItemViewHolder(View itemView, ItemActionListener itemListener, ItemActionListener applicantListener) {
        super(itemView);
        this.itemListener = itemListener;
        this.context = itemView.getContext();
        this.applicantListener = applicantListener;
    }

    /**
     * 绑定专利标签。
     *
     * @param info 专利信息。
     * @param flexboxLayout 标签容器。
     */
    private void bindLabels(SearchPatentInfo.PatentItem info, FlexboxLayout flexboxLayout) {
        // Existing labels are removed first so a recycled row does not keep the previous patent's
        // tags.
        flexboxLayout.removeAllViews();
        // 添加类型标签
        if (!CommonUtils2.isBlankString(info.getPatent_type())) {
            SearchParamHelper.addLabel(context, flexboxLayout, info.getPatent_type(), LabelColorType.BLUE_1);
        }

        // 添加状态标签
        if (!CommonUtils2.isBlankString(info.getStatus())) {
            // The status label's color comes from the record's status_color_type through
            // LabelColorType.getLabelTypeByColorType rather than from a fixed color.
            SearchParamHelper.addLabel(context, flexboxLayout, info.getStatus(), LabelColorType.getLabelTypeByColorType(info.getStatus_color_type()));
        }
    }

    private void onRowClick(int position, SearchPatentInfo.PatentItem item, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(position, item);
        }
    }

    /**
     * subjectId and the tapped applicant arrive from the span callback but are not forwarded; only
     * position and info reach the listener.
     */
    private void onApplicantClick(int position, SearchPatentInfo.PatentItem info, int subjectId, SearchSubjectItemVO name) {
        if (applicantListener != null) {
            applicantListener.onItemAction(position, info);
        }
    }

    private void onTitleClick(int position, SearchPatentInfo.PatentItem item, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(position, item);
        }
    }

    /**
     * 绑定专利项数据并设置点击事件。
     *
     * @param data 专利对象。
     * @param position 当前位置。
     */
    public void bind(SearchPatentInfo.PatentItem data, int position) {
        // Set before the null check, so even a null item leaves a clickable row that reports this
        // position.
        itemView.setOnClickListener(v -> onRowClick(position, data, v));
        TextView patentNameTv = itemView.findViewById(R.id.patent_name); // 专利名称
        FlexboxLayout flexboxLayout = itemView.findViewById(R.id.patent_lable); // 专利类型、标签等信息
        TextView patentNum = itemView.findViewById(R.id.patent_num); // 申请号
        TextView patentData = itemView.findViewById(R.id.patent_date); // 申请日期
        TextView gkhTv = itemView.findViewById(R.id.gkh); // 公开号
        TextView gkrTv = itemView.findViewById(R.id.gkr); // 公开日
        AppCompatTextView shenqingrenTv = itemView.findViewById(R.id.shenqingren); // 申请人
        TextView patentPersonTxt = itemView.findViewById(R.id.patent_person_text);//发明人

        // With a null item the text fields are left untouched and keep whatever an earlier bind
        // wrote.
        if (data != null) {
            SearchParamHelper.setSubjectClickSpans(shenqingrenTv, itemView.getContext(), data.getApplicant(), (subjectId, name) -> onApplicantClick(position, data, subjectId, name));
            // Each text field passes "--" as its fallback; the name, application number, inventor
            // and publish number go through SpanUtils.highlight, while both dates are set as plain
            // text.
            String name = SearchParamHelper.firstNonEmpty(data.getPatent_name(), "--");
            patentNameTv.setText(SpanUtils.highlight(name, R.color.color_F0330D));
            CommonUtils2.enableCopyOnLongClick(patentNameTv);
            patentNameTv.setOnClickListener(v -> onTitleClick(position, data, v));

            // 初始化标签
            bindLabels(data, flexboxLayout);

            String s = SearchParamHelper.firstNonEmpty(data.getApplication_number(), "--");
            patentNum.setText(SpanUtils.highlight(s, R.color.color_F0330D));
            patentData.setText(SearchParamHelper.firstNonEmpty(data.getApplication_date(), "--"));

            patentPersonTxt.setText(SpanUtils.highlight(SearchParamHelper.firstNonEmpty(data.getInventor(), "--"), R.color.color_F0330D));
            gkrTv.setText(SearchParamHelper.firstNonEmpty(data.getPublish_date(), "--"));

            gkhTv.setText(SpanUtils.highlight(SearchParamHelper.firstNonEmpty(data.getPublish_number(), "--"), R.color.color_F0330D));
        }
    }
}
