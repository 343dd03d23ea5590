package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseReportAllInfo;
import com.evtanix.yuqing.bean.ReportDetailInfo;
import com.evtanix.yuqing.bean.ReportInfo;
import com.evtanix.yuqing.cbas.CbasUtils;
import com.evtanix.yuqing.cbas.RazorID;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a titled, horizontally scrolling strip of report cards for one enterprise, built on an
 * ExtendedRecyclerView that supports footer views. The constructor wires the strip to a private
 * adapter reading the shared mListData list and inflates two alternative footers once: a
 * check-more footer and a plain end footer. bindView sets the title, refills the list, and chooses
 * one footer by comparing the reported total count with the number of cards actually received.
 * When more exist than are shown, the check-more footer is attached and opens the section's scheme
 * URL on click. Each ReportVHolder renders a card in one of two styles chosen by report type, and
 * card and footer clicks post events whose key is RazorID.APP_ENTERPRISE_DETAIL followed by the
 * organisation id and ".sdbg".
 */
public class EnterpriseReportViewHolder extends RecyclerView.ViewHolder {
    private EnterpriseReportAdapter adapter;
    private ExtendedRecyclerView extendedRecyclerView;
    private Context mContext;
    private TextView mTvTitle;
    private LinearLayout mllHead;
    /**
     * Plain end footer, used when every report is already in the list.
     */
    private View footView1;
    /**
     * Check-more footer, used when the total count exceeds the cards received.
     */
    private View footView;
    private String org_id;

    /**
     * Shared with EnterpriseReportAdapter; bindView refills this same instance before notifying
     * it.
     */
    private List<ReportInfo> mListData = new ArrayList<>();

    public EnterpriseReportViewHolder(@NonNull View itemView, String org) {
        super(itemView);
        mContext = itemView.getContext();
        org_id = org;
        extendedRecyclerView = itemView.findViewById(R.id.reportsRecycles);
        mTvTitle = itemView.findViewById(R.id.tvTitle);
        mllHead = itemView.findViewById(R.id.llhead);
        // Cards scroll horizontally in normal (not reversed) order.
        extendedRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter = new EnterpriseReportAdapter();
        extendedRecyclerView.setAdapter(adapter);

        // Both footers are inflated once against the recycler for layout params but not attached
        // here; bindView decides which one is added.
        footView = LayoutInflater.from(mContext).inflate(R.layout.item_footer_shareholder_list, extendedRecyclerView, false);
        TextView textView = footView.findViewById(R.id.tvMore);
        textView.setText(mContext.getResources().getString(R.string.str_check_more_two));

        footView1 = LayoutInflater.from(mContext).inflate(R.layout.item_footer_14_list, extendedRecyclerView, false);
    }

    public void bindView(EnterpriseReportAllInfo info) {
        if (info == null) {
            return;
        }
        mTvTitle.setText(info.getTitle());

        // The check-more footer's listener is replaced on each bind so it opens the current
        // section's URL.
        if (!YqCommonUtils.isEmpty(info.getScheme_url())) {
            footView.setClickable(true);
            footView.setOnClickListener(v -> {
                Activities.startSchemePage(mContext, info.getScheme_url());

                CbasUtils.postSchemeEvent(RazorID.APP_ENTERPRISE_DETAIL + org_id + ".sdbg", info.getScheme_url());
            });
        } else {
            footView.setClickable(false);
        }

        // listNum stays 0 when the list is empty or missing, so any positive total count then
        // selects the check-more footer.
        int listNum = 0;
        mListData.clear();
        if (!YqCommonUtils.isEmpty(info.getList())) {
            listNum = info.getList().size();
            mListData.addAll(info.getList());
        }

        // For example, a total of 10 with 6 cards gives 4 > 0 and shows the check-more footer,
        // while a total of 6 with 6 cards gives 0 and shows the end footer.
        if ((info.getTotalCount() - listNum) > 0) {
            // The other footer is removed, and the isFooterView check stops a rebind from adding
            // the same footer view a second time.
            extendedRecyclerView.removeFooterView(footView1);
            if (!extendedRecyclerView.isFooterView(footView)) {
                extendedRecyclerView.addFooterView(footView, -1, 0);
            }
        } else {
            extendedRecyclerView.removeFooterView(footView);
            if (!extendedRecyclerView.isFooterView(footView1)) {
                extendedRecyclerView.addFooterView(footView1, -1, 0);
            }
        }


        adapter.notifyDataSetChanged();
    }

    private class EnterpriseReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_reports_list, parent, false);
            return new ReportVHolder(view);
        }

        /**
         * The cast holds because onCreateViewHolder only ever creates ReportVHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReportInfo info = mListData.get(position);
            ((ReportVHolder) holder).bindView(info);
        }

        @Override
        public int getItemCount() {
            return mListData != null ? mListData.size() : 0;
        }
    }

    private class ReportVHolder extends RecyclerView.ViewHolder {
        private TextView mTvtitle, mTvContent01, mTvContent02;
        private LinearLayout mllall;

        public ReportVHolder(@NonNull View itemView) {
            super(itemView);
            mTvtitle = itemView.findViewById(R.id.tvReportName);
            mllall = itemView.findViewById(R.id.llReportList);
            // Titles too long for their line limit end in an ellipsis.
            mTvtitle.setEllipsize(TextUtils.TruncateAt.END);

            mTvContent01 = itemView.findViewById(R.id.tvReportValue01);
            mTvContent02 = itemView.findViewById(R.id.tvReportValue02);
        }

        public void bindView(ReportInfo info) {
            if (info == null) {
                return;
            }

            // Type 1 cards show a single-line title plus up to two detail lines, each built by
            // joining the non-empty key, value and unit with no separator, so key "Revenue", value
            // "12", unit "bn" reads "Revenue12bn".
            if (1 == info.getReportType()) {
                mTvtitle.setMaxLines(1);
                // The second line starts hidden and is shown again only when a second detail entry
                // exists and is non-null.
                mTvContent02.setVisibility(View.GONE);
                if (!YqCommonUtils.isEmpty(info.getInfo_list())) {

                    ReportDetailInfo info1 = info.getInfo_list().get(0);
                    if (info1 != null) {
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                        if (!YqCommonUtils.isEmpty(info1.getInfo_key())) {
                            stringBuilder.append(info1.getInfo_key());
                        }
                        if (!YqCommonUtils.isEmpty(info1.getInfo_value())) {
                            stringBuilder.append(info1.getInfo_value());

                        }
                        if (!YqCommonUtils.isEmpty(info1.getInfo_unit())) {
                            stringBuilder.append(info1.getInfo_unit());
                        }
                        mTvContent01.setText(stringBuilder);
                        mTvContent01.setVisibility(View.VISIBLE);
                    }
                    // With exactly one detail entry, only the first line is filled.
                    if (info.getInfo_list().size() > 1) {

                        ReportDetailInfo info2 = info.getInfo_list().get(1);
                        if (info2 != null) {
                            SpannableStringBuilder stringBuilder1 = new SpannableStringBuilder();
                            if (!YqCommonUtils.isEmpty(info2.getInfo_key())) {
                                stringBuilder1.append(info2.getInfo_key());
                            }
                            if (!YqCommonUtils.isEmpty(info2.getInfo_value())) {
                                stringBuilder1.append(info2.getInfo_value());
                            }
                            if (!YqCommonUtils.isEmpty(info2.getInfo_unit())) {
                                stringBuilder1.append(info2.getInfo_unit());
                            }
                            mTvContent02.setText(stringBuilder1);
                            mTvContent02.setVisibility(View.VISIBLE);
                        }
                    }
                }
                mTvtitle.setText(info.getName());
            } else {
                // Every other type shows a title of up to two lines, with the name passed through
                // YqCommonUtils.toDBC, and hides both detail lines.
                mTvtitle.setMaxLines(2);
                mTvtitle.setText(YqCommonUtils.toDBC(info.getName()));
                mTvContent01.setVisibility(View.GONE);
                mTvContent02.setVisibility(View.GONE);
            }

            // A card is clickable only with a scheme URL; a click opens it and posts the same
            // ".sdbg" event key as the footer.
            if (!YqCommonUtils.isEmpty(info.getScheme_url())) {
                mllall.setClickable(true);
                mllall.setOnClickListener(v -> {
                    Activities.startSchemePage(mContext, info.getScheme_url());
                    CbasUtils.postSchemeEvent(RazorID.APP_ENTERPRISE_DETAIL + org_id + ".sdbg", info.getScheme_url());
                });
            } else {
                mllall.setClickable(false);
            }
        }
    }
}
