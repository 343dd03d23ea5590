/*
 * Binds one enterprise search result row: a logo avatar, the highlighted name, legal person,
 * capital and founding date, up to two risk lines, a row of tag labels and, on the first row only,
 * a rotating chat prompt. The owning adapter calls bind for each position, and bind runs the
 * private bind steps in a fixed order, each reading the same ListDTO and finding its own views
 * under itemView. Name, row and risk taps are forwarded to the two listeners passed to the
 * constructor. The chat views and question list are resolved once in the constructor, and the
 * adapter should call stopSwitcher when the row leaves the screen so the prompt timer does not
 * keep running.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.BotParam;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.databinding.ItemTextSwitcherSearchBinding;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.view.aime.IFindChatActivity;
import com.evtanix.yuqing.view.aime.ChatLauncher;
import com.evtanix.yuqing.widget.YQTextSwitcher;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchEnterpriseItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from itemView in the constructor, so it stays tied to the host that inflated the row
     * and is used for strings, inflation, labels and launching chat.
     */
    private Context context;
    /**
     * Receives name and whole-row taps; may be null, in which case those taps do nothing.
     */
    private ItemActionListener itemListener;
    /**
     * Receives taps on a risk line that has a scheme URL; may be null.
     */
    private SchemeListener riskListener;
    /**
     * Prompt texts for the chat switcher, loaded once per holder with the company placeholder
     * replaced by a generic phrase; an empty or null list keeps the chat entry hidden.
     */
    private List<String> questionTexts;
    private LinearLayout chatLayout;
    private AppCompatImageView chatIcon;
    private YQTextSwitcher chatSwitcher;

    public SearchEnterpriseItemViewHolder(View view,ItemActionListener itemActionListener,SchemeListener riskListener) {
        super(view);
        this.riskListener = riskListener;
        this.itemListener = itemActionListener;
        context = this.itemView.getContext();
        initViews();
    }

    /**
     * Shows the logo, with the normalized URL and the company name passed so the avatar view can
     * fall back to a name-based default drawable; a null item leaves the previous avatar in place.
     */
    private void bindAvatar(SearchEnterpriseInfo.ListDTO data) {
        if (data == null) {
            return;
        }
        YqRoundHeadView searchIc = this.itemView.findViewById(R.id.enterprise_avatar);
        String url = CommonUtils2.normalizeHttpUrl(data.getLogo());
        String searchName = data.getName();
        searchIc.setDefaultAvatar(url, searchName, Boolean.FALSE, R.drawable.bg_defalut_search_name_icon);
    }

    /**
     * Fills the text fields, substituting "-" for any missing legal person, capital or date so a
     * recycled row never shows the previous company's values.
     */
    private void bindBasicInfo(final SearchEnterpriseInfo.ListDTO data, final int position, String locate, List<String> getLocate) {
        // The "--" fallback is used when there is no highlighted name; the result is run through
        // SpanUtils.highlight so matched parts are drawn in the highlight color.
        String searchName = SearchParamHelper.getHighlightName(data, "--");
        TextView nameView = this.itemView.findViewById(R.id.name);
        nameView.setText(SpanUtils.highlight(searchName, R.color.color_F0330D));
        CommonUtils2.enableCopyOnLongClick(nameView);
        // The position captured here is the one given at bind time, so a later rebind replaces
        // this listener rather than adding another.
        nameView.setOnClickListener(v -> onNameClick(position, data, v));

        String legalPerson = "-";
        if (!CommonUtils2.isEmptyText(data.getLegal_person())) {
            legalPerson = data.getLegal_person();
        }
        String regiCapital = "-";
        if (!CommonUtils2.isEmptyText(data.getCapital())) {
            regiCapital = data.getCapital();
        }
        TextView titleView = this.itemView.findViewById(R.id.title);
        // The legal person is highlighted against the search terms in getLocate and locate, not
        // against the name highlight.
        titleView.setText(SpanUtils.buildHighlightText(R.color.color_F0330D, getLocate, locate, legalPerson));

        TextView titleLabel = this.itemView.findViewById(R.id.titleLabel);
        // The label uses the server's own description of the role when one is sent, and otherwise
        // a default string resource.
        if(!CommonUtils2.isEmptyText(data.getLegal_person_desc())){
            titleLabel.setText(data.getLegal_person_desc());
        } else {
            titleLabel.setText(context.getString(R.string.str_company_legal_person2));
        }
        TextView priceView = this.itemView.findViewById(R.id.price);
        priceView.setText(regiCapital);

        TextView dateView = this.itemView.findViewById(R.id.date);
        // Zero or negative timestamps mean no founding date and show "-".
        if (data.getEstablish_time() > 0) {
            String date = DateUtils.formatDate(data.getEstablish_time());
            dateView.setText(date);
        } else {
            dateView.setText("-");
        }

        // The extra match line appears only when the server sent highlights, showing one field
        // that matched the query beyond the name and legal person already shown above.
        if (!CommonUtils2.isEmptyCollection(data.getHighlights())) {
            this.itemView.findViewById(R.id.person_layout).setVisibility(View.VISIBLE);
            String highlighte_title = "-";
            String highlight_person = "-";
            // The loop keeps overwriting the title and value, so it shows the first entry whose
            // field is neither name nor legal_person; if every entry is one of those two, the last
            // entry is shown. For example, highlights [name, phone] display the phone entry.
            for (SearchEnterpriseInfo.ListDTO.HighlightsDTO highlightsDTO : data.getHighlights()) {
                highlighte_title = highlightsDTO.getField_label();
                highlight_person = highlightsDTO.getHighlight();
                // stop at the first highlight that is not the name or the legal person
                if (!TextUtils.equals(highlightsDTO.getField(), "name") &&
                        !TextUtils.equals(highlightsDTO.getField(), "legal_person")) {
                    break;
                }
            }
            ((TextView) this.itemView.findViewById(R.id.person_title)).setText(highlighte_title + ": ");
            ((TextView) this.itemView.findViewById(R.id.person)).setText(SpanUtils.highlight(highlight_person, R.color.color_F0330D));
        } else {
            this.itemView.findViewById(R.id.person_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most the first two risk stats; the whole block is hidden when the list is empty,
     * and each line is hidden on its own when its entry is null or has no content.
     */
    private void bindRiskInfo(final SearchEnterpriseInfo.ListDTO data) {
        List<SearchEnterpriseInfo.ListDTO.RiskStatsDTO> riskStatsBeans = data.getRisk_stats();
        if (!CommonUtils2.isEmptyCollection(riskStatsBeans)) {
            TextView risk_info1 = this.itemView.findViewById(R.id.risk_info_1);
            TextView risk_info2 = this.itemView.findViewById(R.id.risk_info_2);
            this.itemView.findViewById(R.id.risk_status_layout).setVisibility(View.VISIBLE);

            if (riskStatsBeans.get(0) != null) {
                SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStatsBean = riskStatsBeans.get(0);
                if (!CommonUtils2.isEmptyText(riskStatsBean.getContent())) {
                    risk_info1.setVisibility(View.VISIBLE);
                    risk_info1.setText(riskStatsBean.getContent());
                    bindRiskClick(R.id.risk_info_1, data, riskStatsBean);
                } else {
                    risk_info1.setVisibility(View.GONE);
                }
            } else {
                risk_info1.setVisibility(View.GONE);
            }

            // The second line is hidden when only one stat exists, so a recycled row cannot keep a
            // stale second line.
            if (riskStatsBeans.size() > 1) {
                if (riskStatsBeans.get(1) != null) {
                    SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStatsBean = riskStatsBeans.get(1);
                    if (!CommonUtils2.isEmptyText(riskStatsBean.getContent())) {
                        risk_info2.setVisibility(View.VISIBLE);
                        risk_info2.setText(riskStatsBean.getContent());
                        bindRiskClick(R.id.risk_info_2, data, riskStatsBean);
                    } else {
                        risk_info2.setVisibility(View.GONE);
                    }
                } else {
                    risk_info2.setVisibility(View.GONE);
                }
            } else {
                risk_info2.setVisibility(View.GONE);
            }
        } else {
            this.itemView.findViewById(R.id.risk_status_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Builds the tag row in a fixed order; throughout, empty text and the placeholders "-" and
     * "--" count as no value.
     */
    private void bindLabels(final SearchEnterpriseInfo.ListDTO data) {
        FlexboxLayout labelView = this.itemView.findViewById(R.id.flbox_label);
        // Holders are reused by the RecyclerView, so the old labels must be removed first, or each
        // rebind would append another set.
        labelView.removeAllViews();

        List<String> stockData = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(data.getStock_info())) {
            // Each stock entry becomes one label made of market, name and code; for example market
            // SH, name ABC and code 600000 give "SH | ABC 600000", and market SH with only code
            // 600000 gives "SH | 600000", because the code is joined with a space only when a "|"
            // is already present.
            for (int i = 0; i < data.getStock_info().size(); i++) {
                String stockInfo = "";
                SearchEnterpriseInfo.StockInfoDTO infoBean = data.getStock_info().get(i);
                if (!TextUtils.isEmpty(infoBean.getMarket()) && !TextUtils.equals(infoBean.getMarket(),
                        "-") && !TextUtils.equals(infoBean.getMarket(), "--")) {
                    stockInfo = stockInfo + infoBean.getMarket();
                }
                if (!TextUtils.isEmpty(infoBean.getStock_name()) && !TextUtils.equals(infoBean.getStock_name(), "-")  && !TextUtils.equals(infoBean.getStock_name(), "--")) {
                    stockInfo = stockInfo + " | " + infoBean.getStock_name();
                }
                String split = " | ";
                if (stockInfo.indexOf('|') != -1) {
                    split = " ";
                }
                if (!TextUtils.isEmpty(infoBean.getStock_code())&& !TextUtils.equals(infoBean.getStock_code(), "-")  && !TextUtils.equals(infoBean.getStock_code(), "--")) {
                    stockInfo = stockInfo + split + infoBean.getStock_code();
                }
                if (!TextUtils.isEmpty(stockInfo)) {
                    stockData.add(stockInfo);
                }
            }
        }

        // The company state label is shown only when there is no stock label; two state values get
        // a blue label, a listed set of others get a red label, and any other state gets no label.
        if (stockData.size() <= 0 &&
                !TextUtils.isEmpty(data.getState())&&
                !TextUtils.equals(data.getState(), "-") &&
                !TextUtils.equals(data.getState(), "--")) {
            if (TextUtils.equals(data.getState(), "存续") || TextUtils.equals(data.getState(), "在业")) {
                SearchParamHelper.addLabel(context, labelView, data.getState(), LabelColorType.BLUE_1);
            } else if (TextUtils.equals(data.getState(), "吊销") || TextUtils.equals(data.getState(), "注销")
                    || TextUtils.equals(data.getState(), "停业") || TextUtils.equals(data.getState(), "迁入")
                    || TextUtils.equals(data.getState(), "迁出") || TextUtils.equals(data.getState(), "清算")
                    || TextUtils.equals(data.getState(), "撤销") || TextUtils.equals(data.getState(), "歇业")
                    || TextUtils.equals(data.getState(), "责令关闭")) {
                SearchParamHelper.addLabel(context, labelView, data.getState(), LabelColorType.RED_1);
            }
        }
        if (!TextUtils.isEmpty(data.getType()) &&
                !TextUtils.equals(data.getType(), "-") &&
                !TextUtils.equals(data.getType(), "--")) {
            // Only the listed organization types are labelled; any other type value is skipped.
            if (TextUtils.equals(data.getType(), "社会组织")
                    || TextUtils.equals(data.getType(), "政府机构")
                    || TextUtils.equals(data.getType(), "事业单位")
                    || TextUtils.equals(data.getType(), "律师事务所")
                    || TextUtils.equals(data.getType(), "个体工商户")
                    || TextUtils.equals(data.getType(), "香港企业")) {
                SearchParamHelper.addLabel(context, labelView, data.getType(), LabelColorType.GREY_1);
            }
        }

        if (stockData.size() > 0) {
            for (String stock : stockData) {
                SearchParamHelper.addLabel(context, labelView, stock, LabelColorType.BLUE_1);
            }
        }
        // Bond tag, financing round and ownership nature are skipped for listed companies, the
        // same way as the state label above.
        if (stockData.size() <= 0) {
            if (!TextUtils.isEmpty(data.getIssue_bond_tag()) &&
                    !TextUtils.equals(data.getIssue_bond_tag(), "-") &&
                    !TextUtils.equals(data.getIssue_bond_tag(), "--")) {
                SearchParamHelper.addLabel(context, labelView, data.getIssue_bond_tag(), LabelColorType.GREY_1);
            }
            if (!TextUtils.isEmpty(data.getFinancing_round()) &&
                    !TextUtils.equals(data.getFinancing_round(), "-") &&
                    !TextUtils.equals(data.getFinancing_round(), "--")) {
                SearchParamHelper.addLabel(context, labelView, data.getFinancing_round(), LabelColorType.GREY_1);
            }
            if (!TextUtils.isEmpty(data.getCorp_nature_type())&&
                    !TextUtils.equals(data.getCorp_nature_type(), "-") &&
                    !TextUtils.equals(data.getCorp_nature_type(), "--")){
                if (TextUtils.equals(data.getCorp_nature_type(), "国有企业")
                        || TextUtils.equals(data.getCorp_nature_type(), "集体所有制")
                        || TextUtils.equals(data.getCorp_nature_type(), "个人独资企业")
                        || TextUtils.equals(data.getCorp_nature_type(), "外商投资企业")
                        || TextUtils.equals(data.getCorp_nature_type(), "港、澳、台投资企业")
                        || TextUtils.equals(data.getCorp_nature_type(), "联营企业")) {
                    SearchParamHelper.addLabel(context, labelView, data.getCorp_nature_type(), LabelColorType.GREY_1);
                }
            }
        }
        if (!CommonUtils2.isEmptyCollection(data.getFinance_org_tags())) {
            // At most the first two finance organization tags are considered, and invalid ones
            // among them are skipped rather than replaced by the third.
            int size = Math.min(data.getFinance_org_tags().size(), 2);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(data.getFinance_org_tags().get(i)) && !TextUtils.equals(data.getFinance_org_tags().get(i), "-") && !TextUtils.equals(data.getFinance_org_tags().get(i), "--")) {
                    SearchParamHelper.addLabel(context, labelView, data.getFinance_org_tags().get(i), LabelColorType.GREY_1);
                }
            }
        }
        if (!TextUtils.isEmpty(data.getInvest_agency())&&
                !TextUtils.equals(data.getInvest_agency(), "-") &&
                !TextUtils.equals(data.getInvest_agency(), "--")) {
            SearchParamHelper.addLabel(context, labelView, data.getInvest_agency(), LabelColorType.GREY_1);
        }
        // The third-level industry is a fallback, shown only when no industry chain product label
        // was added.
        boolean showThirdIndustry = true;
        if (!CommonUtils2.isEmptyCollection(data.getIndustry_chain_product())) {
            int size = data.getIndustry_chain_product().size() > 2 ? 2 : data.getIndustry_chain_product().size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(data.getIndustry_chain_product().get(i))
                            && !TextUtils.equals(data.getIndustry_chain_product().get(i), "-")
                            && !TextUtils.equals(data.getIndustry_chain_product().get(i), "--")) {
                        showThirdIndustry = false;
                        SearchParamHelper.addLabel(context, labelView, data.getIndustry_chain_product().get(i), LabelColorType.GREY_1);
                    }
                }
        }
        if (showThirdIndustry && !TextUtils.isEmpty(data.getThird_industry())
                && !TextUtils.equals(data.getThird_industry(), "-")
                && !TextUtils.equals(data.getThird_industry(), "--")) {
            SearchParamHelper.addLabel(context, labelView, data.getThird_industry(), LabelColorType.GREY_1);
        }
        // The Boolean is checked for null first because it is a wrapper that the server may omit.
        if (data.getTech_corp() != null && data.getTech_corp()) {
            SearchParamHelper.addLabel(context, labelView, "高新企业", LabelColorType.GREY_1);
        }
        if (!CommonUtils2.isEmptyCollection(data.getScience_and_technology_new())) {
            int size = Math.min(data.getScience_and_technology_new().size(), 2);
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(data.getScience_and_technology_new().get(i)) && !TextUtils.equals(data.getScience_and_technology_new().get(i), "-") && !TextUtils.equals(data.getScience_and_technology_new().get(i), "--")) {
                    SearchParamHelper.addLabel(context, labelView, data.getScience_and_technology_new().get(i), LabelColorType.GREY_1);
                }
            }
        }
        if (!CommonUtils2.isEmptyCollection(data.getTop500_type())) {
            // Type 2 wins over type 1 when both are present, so at most one ranking label is
            // added.
            if (data.getTop500_type().contains(2)) {
                SearchParamHelper.addLabel(context, labelView, "世界500强", LabelColorType.GREY_1);
            } else if (data.getTop500_type().contains(1)) {
                SearchParamHelper.addLabel(context, labelView, "中国500强", LabelColorType.GREY_1);
            }
        }
        // Only the first standard establishment entry is used, and only when it holds a real
        // value.
        if (!CommonUtils2.isEmptyCollection(data.getStandard_establishment())
                && !TextUtils.isEmpty(data.getStandard_establishment().get(0))
                && !TextUtils.equals(data.getStandard_establishment().get(0), "-")
                && !TextUtils.equals(data.getStandard_establishment().get(0), "--")) {
            SearchParamHelper.addLabel(context, labelView, data.getStandard_establishment().get(0), LabelColorType.GREY_1);
        }
    }

    /**
     * The chat entry appears only on the first row and only when canShowChat passes; every other
     * row hides it and stops the timer, because a recycled holder that was once row 0 would
     * otherwise keep cycling prompts off screen.
     */
    private void bindChatEntry(final int position, final SearchEnterpriseInfo.ListDTO data) {
        if (canShowChat() && position == 0) {
            chatSwitcher.startTimer(2000L);
            chatLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadBitmapRes(chatIcon, R.drawable.search_chat_icon);
            chatLayout.setOnClickListener(v -> onChatClick(data, v));
        } else {
            chatLayout.setVisibility(View.GONE);
            stopSwitcher();
        }
    }

    /**
     * The risk line is clickable only when its stat has a scheme URL; otherwise clicks are turned
     * off so a recycled line does not act on a previous company's scheme.
     */
    private void bindRiskClick(int viewId, SearchEnterpriseInfo.ListDTO data, SearchEnterpriseInfo.ListDTO.RiskStatsDTO item) {
        TextView riskView = itemView.findViewById(viewId);
        if (!CommonUtils2.isEmptyText(item.getScheme_url())) {
            riskView.setClickable(true);
            riskView.setOnClickListener(v -> onRiskClick(data, item, v));
        } else {
            riskView.setClickable(false);
        }
    }

    /**
     * The switcher calls this to create each of its child views; the layout params center the text
     * vertically inside the switcher's frame.
     */
    private View createSwitcherView() {
        View view = ItemTextSwitcherSearchBinding.inflate(LayoutInflater.from(context)).getRoot();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Runs once from the constructor; the factory and texts are set only if chat can be shown at
     * that moment, so later binds rely on the same config result.
     */
    private void initViews() {
        chatLayout = itemView.findViewById(R.id.llChat);
        chatIcon = itemView.findViewById(R.id.ivImg);
        chatSwitcher = itemView.findViewById(R.id.tsChat);
        questionTexts = ConfigHolder.replaceInList("questions_search", "<company_name>", "该公司");
        if (canShowChat()) {
            chatSwitcher.setViewFactory(this::createSwitcherView);
            chatSwitcher.setMTextContents(questionTexts);
        }
    }

    /**
     * The rate limiter guard stops repeated taps from opening several chats.
     */
    private void onChatClick(SearchEnterpriseInfo.ListDTO data, View v) {
        if (!RateLimiter.allow() || data == null) {
            return;
        }
        int currentPosition = chatSwitcher.getPosition();
        // A click is tracked with the prompt index only when the shown prompt is not the first
        // one.
        if (currentPosition != 0) {
            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("type", String.valueOf(currentPosition));
            EventTracker.trackClickWithSource(TrackingKeys.RECOMMEND_SURVEY_OK, attrs);
        }
        // The company name is stripped of highlight tags and inserted into the currently shown
        // prompt, so the chat opens with a question about this company.
        String highlightName = SearchParamHelper.getHighlightName(data, "");
        String editName = SpanUtils.removeHighlightTags(highlightName);
        String msgContent = ConfigHolder.replaceCompanyName(chatSwitcher.getCurrentText(), editName);
        // In agent mode the chat opens as a URL, taking the search parameters and falling back to
        // the general bot parameters; if both are null nothing opens, and the in-app chat below is
        // never used in that mode.
        if (ConfigHolder.isKuaichaAgent()) {
            BotParam param = ConfigHolder.getSearchParam();
            if (param == null) {
                param = ConfigHolder.getBotParam();
            }
            if (param != null) {
                ChatLauncher.openChatUrl(context, CommonUtils2.resolveFullUrl(param.getUrl()), msgContent);
            }
            return;
        }
        IFindChatActivity.launch(context, msgContent, "questions_search");
    }

    private void onNameClick(int index, SearchEnterpriseInfo.ListDTO data, View v) {
        if (itemListener != null) {
            itemListener.onItemAction(index, data);
        }
    }

    private void onItemClick(int index, SearchEnterpriseInfo.ListDTO data, View v) {
        if (itemListener != null) {
            itemListener.onItemAction(index, data);
        }
    }

    private void onRiskClick(SearchEnterpriseInfo.ListDTO data, SearchEnterpriseInfo.ListDTO.RiskStatsDTO item, View v) {
        if (riskListener != null) {
            riskListener.onSchemeSelected(data, item);
        }
    }

    /**
     * Every chat path checks this, so a missing chat view, an empty prompt list or disabled AI
     * search config keeps the entry hidden and the timer stopped.
     */
    private boolean canShowChat() {
        return chatLayout != null
                && chatSwitcher != null
                && questionTexts != null
                && !questionTexts.isEmpty()
                && AiSearchManager.getConfigEnabled();
    }

    /**
     * The adapter entry point; locate and getLocate are the search terms used to highlight the
     * legal person.
     */
    public void bind(SearchEnterpriseInfo.ListDTO data, int position, String locate, List<String> getLocate) {
        bindAvatar(data);
        bindBasicInfo(data, position, locate, getLocate);
        bindRiskInfo(data);
        bindLabels(data);
        bindChatEntry(position, data);
        // The whole-row listener is set after the parts so each bind replaces it with one that
        // carries the current position and item.
        itemView.setOnClickListener(v -> onItemClick(position, data, v));
    }

    /**
     * Safe to call at any time; the null check covers layouts without a chat switcher.
     */
    public void stopSwitcher() {
        if (chatSwitcher != null) {
            chatSwitcher.stopTimer();
        }
    }
}
