/*
 * Binds one risk search-result row: logo, clickable name, up to two risk-stat labels, a horizontal
 * list of risk entries and the first highlight line. bind sets the row click and then calls the
 * four bind helpers in turn. Row and name taps go to the ItemActionListener with the row index and
 * bean. Risk-stat labels and risk-list entries go to the SchemeListener with the bean and a scheme
 * URL. Either listener may be null, in which case its taps do nothing.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRiskInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.List;

public class SearchRiskItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both listeners are raw types, so any bean type is accepted at compile time.
     */
    private ItemActionListener itemListener;
    private SchemeListener schemeListener;
    private Context context;

    public SearchRiskItemViewHolder(View itemView, ItemActionListener listener, SchemeListener schemeListener) {
        super(itemView);
        this.itemListener = listener;
        this.schemeListener = schemeListener;
        this.context = itemView.getContext();
    }

    private void onItemClick(int index, SearchRiskInfo.ListDTO listDTO, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(index, listDTO);
        }
    }

    /**
     * Name taps are reported exactly like row taps, so the listener cannot tell them apart.
     */
    private void onRiskNameClick(int index, SearchRiskInfo.ListDTO listDTO, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(index, listDTO);
        }
    }

    /**
     * Forwards the stat's own scheme URL; bindRiskStat attaches this handler only when that URL is
     * non-empty.
     */
    private void onRiskStatClick(SearchRiskInfo.ListDTO listDTO, SearchRiskInfo.RiskStatsDTO riskStatData, View view) {
        if (schemeListener != null) {
            schemeListener.onSchemeSelected(listDTO, riskStatData.getScheme_url());
        }
    }

    /**
     * listDTO must be non-null: bindLogo checks for null, but bindRiskName, bindRiskList and
     * bindHighlights call its getters directly.
     */
    public void bind(final SearchRiskInfo.ListDTO listDTO, final int index, String tag) {
        itemView.setOnClickListener(view -> onItemClick(index, listDTO, view));
        bindLogo(listDTO);
        bindRiskName(index, listDTO);
        bindRiskList(listDTO, tag);
        bindHighlights(listDTO);
    }

    private void bindRiskList(SearchRiskInfo.ListDTO listDTO, String tag) {
        // A new adapter and layout manager are created on every bind, so a recycled row never
        // reuses the previous row's adapter data.
        ExtendedRecyclerView riskRecycle = (ExtendedRecyclerView) itemView.findViewById(R.id.riskRecycle);
        if (CommonUtils2.isEmptyCollection(listDTO.getRisk_list())) {
            riskRecycle.setVisibility(View.GONE);
        } else {
            riskRecycle.setVisibility(View.VISIBLE);
            riskRecycle.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            final SearchRiskItemAdapter searchRiskItemAdapter = new SearchRiskItemAdapter();
            riskRecycle.setAdapter(searchRiskItemAdapter);
            // The adapter's click position is used as the risk_list index in onRiskItemSelected.
            searchRiskItemAdapter.setOnItemClickListener(pos -> {
                onRiskItemSelected(listDTO, pos);
            });
            // Items are added with the adapter's own tag, not the tag passed to bind.
            searchRiskItemAdapter.addItemsWithTag(listDTO.getRisk_list(), searchRiskItemAdapter.getTag());
        }
    }

    /**
     * type must be a valid index into risk_list, and that entry's scheme URL is passed on.
     */
    private void onRiskItemSelected(SearchRiskInfo.ListDTO dto, int type) {
        if (schemeListener != null) {
            schemeListener.onSchemeSelected(dto, dto.getRisk_list().get(type).getScheme_url());
        }
    }

    private void bindLogo(SearchRiskInfo.ListDTO searchRiskInfo) {
        if (searchRiskInfo == null) {
            return;
        }
        YqRoundHeadView yqRoundHeadView = itemView.findViewById(R.id.risk_image);
        yqRoundHeadView.setTextSize(24);
        yqRoundHeadView.setDefaultAvatar(
                CommonUtils2.normalizeHttpUrl(searchRiskInfo.getLogo()),
                searchRiskInfo.getName(),
                Boolean.FALSE,
                R.drawable.bg_defalut_search_name_icon
        );
    }

    private void bindHighlights(SearchRiskInfo.ListDTO listDTO) {
        TextView tvHighLightLabel = (TextView) itemView.findViewById(R.id.bottom_id);
        TextView tvHighLightText = (TextView) itemView.findViewById(R.id.bottom_name);
        // Only the first highlight is shown. Its label gets a trailing colon, so "Code" becomes
        // "Code:", and its text goes through SpanUtils.highlightText with color_F0330D.
        if (!CommonUtils2.isEmptyCollection(listDTO.getHighlights())) {
            itemView.findViewById(R.id.bottom_id_layout).setVisibility(View.VISIBLE);
            SearchRiskInfo.ListDTO.NameHighlightsDTO nameHighlightsDto = listDTO.getHighlights().get(0);
            tvHighLightLabel.setText(nameHighlightsDto.getField_label() + ":");
            tvHighLightText.setText(SpanUtils.highlightText(nameHighlightsDto.getHighlight(), R.color.color_F0330D));
        } else {
            itemView.findViewById(R.id.bottom_id_layout).setVisibility(View.GONE);
        }
    }

    private void bindRiskName(final int index, final SearchRiskInfo.ListDTO listDTO) {

        String name = null;
        // The highlighted name wins whenever the name_highlights object exists, even if its text
        // is empty; an empty text then shows "--" instead of falling back to the plain name.
        if (listDTO.getName_highlights() != null) {
            name = !CommonUtils2.isEmptyString(listDTO.getName_highlights().getHighlight()) ? listDTO.getName_highlights().getHighlight() : "--";
        } else {
            name = !CommonUtils2.isEmptyString(listDTO.getName()) ? listDTO.getName() : "--";
        }
        TextView riskName = itemView.findViewById(R.id.risk_name);
        // The chosen name always passes through highlightText, so plain and highlighted names
        // share one rendering path.
        riskName.setText(SpanUtils.highlightText(name, R.color.color_F0330D));
        CommonUtils2.enableCopyOnLongClick(riskName);
        riskName.setOnClickListener(view -> onRiskNameClick(index, listDTO, view));
        List<SearchRiskInfo.RiskStatsDTO> riskStatsDTOList = listDTO.getRisk_stats();
        // Only the first two stats are used: index 0 fills risk_info_1, index 1 fills risk_info_2,
        // and further entries are ignored.
        if (CommonUtils2.isEmptyCollection(riskStatsDTOList)) {
            itemView.findViewById(R.id.risk_status_layout).setVisibility(View.GONE);
        } else {
            TextView riskInfoView1 = (TextView) itemView.findViewById(R.id.risk_info_1);
            TextView riskInfoView2 = (TextView) itemView.findViewById(R.id.risk_info_2);
            itemView.findViewById(R.id.risk_status_layout).setVisibility(View.VISIBLE);
            // A null entry and empty content each hide their label, so a list [null, stat] hides
            // risk_info_1 but can still show risk_info_2.
            if (riskStatsDTOList.get(0) != null) {
                SearchRiskInfo.RiskStatsDTO riskStatData = riskStatsDTOList.get(0);
                if (!CommonUtils2.isEmptyString(riskStatData.getContent())) {
                    riskInfoView1.setVisibility(View.VISIBLE);
                    riskInfoView1.setText(riskStatData.getContent());
                    bindRiskStat(listDTO, R.id.risk_info_1, riskStatData);
                } else {
                    riskInfoView1.setVisibility(View.GONE);
                }
            } else {
                riskInfoView1.setVisibility(View.GONE);
            }
            // The size check guards get(1), so a one-element list hides risk_info_2.
            if (riskStatsDTOList.size() > 1) {
                if (riskStatsDTOList.get(1) != null) {
                    SearchRiskInfo.RiskStatsDTO riskStatData = riskStatsDTOList.get(1);
                    if (!CommonUtils2.isEmptyString(riskStatData.getContent())) {
                        riskInfoView2.setVisibility(View.VISIBLE);
                        riskInfoView2.setText(riskStatData.getContent());
                        bindRiskStat(listDTO, R.id.risk_info_2, riskStatData);
                    } else {
                        riskInfoView2.setVisibility(View.GONE);
                    }
                } else {
                    riskInfoView2.setVisibility(View.GONE);
                }
            } else {
                riskInfoView2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks the view up again by id and makes it clickable only when the stat carries a scheme
     * URL.
     */
    private void bindRiskStat(SearchRiskInfo.ListDTO listDTO, int viewId, SearchRiskInfo.RiskStatsDTO riskStatData) {
        TextView textView = (TextView) itemView.findViewById(viewId);
        if (!CommonUtils2.isEmptyString(riskStatData.getScheme_url())) {
            textView.setClickable(true);
            textView.setOnClickListener(view -> onRiskStatClick(listDTO, riskStatData, view));
        } else {
            textView.setClickable(false);
        }
    }
}
