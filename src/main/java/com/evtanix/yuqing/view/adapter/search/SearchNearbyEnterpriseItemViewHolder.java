/*
 * Fills one row of the nearby-search results list for a company record. bind is the only entry
 * point, and it runs the private binders in a fixed order: avatar, name block, labels, contact and
 * distance, then the whole-row click. Each binder looks up its views through itemView and
 * overwrites or clears them, because a recycled holder still shows the previous row's data. Clicks
 * go to two listeners given at construction. itemListener receives the list position, while
 * actionListener receives a fixed action code (0 for phone, 1 for navigation) in place of a
 * position.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.DistanceUtils;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.widget.YqRoundHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索附近页 - 企业主体列表项。
 * <p>
 * 展示企业名称、法人信息、标签、联系方式和导航按钮。
 * </p>
 */
public class SearchNearbyEnterpriseItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Receives name and row clicks, with the position that was passed to bind.
     */
    private ItemActionListener itemListener;
    /**
     * Receives phone and navigation clicks; its first argument is an action code, not a list
     * position.
     */
    private ItemActionListener actionListener;
    /**
     * Read from itemView once in the constructor and used to build labels and to read string
     * resources.
     */
    private Context context;

    public SearchNearbyEnterpriseItemViewHolder(View itemView, ItemActionListener itemListener, ItemActionListener actionListener) {
        super(itemView);
        this.itemListener = itemListener;
        this.actionListener = actionListener;
        this.context = itemView.getContext();
    }

    /**
     * 绑定企业头像。
     *
     * @param info 企业对象。
     */
    private void bindAvatar(SearchEnterpriseInfo.ListDTO info) {
        if (info == null) {
            return;
        }
        YqRoundHeadView avatarView = itemView.findViewById(R.id.enterprise_avatar);
        avatarView.setDefaultAvatar(CommonUtils2.normalizeHttpUrl(info.getLogo()), info.getName(), Boolean.FALSE,
                R.drawable.bg_defalut_search_name_icon);
    }

    /**
     * 绑定企业标签。
     *
     * @param info 企业对象。
     */
    private void bindLabels(SearchEnterpriseInfo.ListDTO info) {
        FlexboxLayout flbox = itemView.findViewById(R.id.flbox_label);
        // Clears labels left by a previously bound item before any are added; without this, labels
        // would pile up as the holder is recycled.
        flbox.removeAllViews();

        // Stock tags are collected before any label is added because their presence decides
        // whether the state and capital-feature labels appear, yet they are placed after the type
        // label.
        List<String> securityTags = new ArrayList<>();
        // 证券行为标签
        if (!CommonUtils2.isEmptyCollection(info.getStock_info())) {
            for (SearchEnterpriseInfo.StockInfoDTO item : info.getStock_info()) {
                // Each stock entry builds one tag from market, stock name and code, skipping any
                // value that is empty, "-" or "--".
                String tag = "";
                if (!TextUtils.isEmpty(item.getMarket()) && !TextUtils.equals(item.getMarket(), "-") && !TextUtils.equals(item.getMarket(), "--")) {
                    tag += item.getMarket();
                }
                if (!TextUtils.isEmpty(item.getStock_name()) && !TextUtils.equals(item.getStock_name(), "-") && !TextUtils.equals(item.getStock_name(), "--")) {
                    tag += " | " + item.getStock_name();
                }
                // The separator before the code depends on whether a name was appended: market
                // "M", name "N", code "C" gives "M | N C", while market "M" and code "C" with no
                // usable name gives "M | C".
                String split = tag.indexOf('|') != -1 ? " " : " | ";
                if (!TextUtils.isEmpty(item.getStock_code()) && !TextUtils.equals(item.getStock_code(), "-") && !TextUtils.equals(item.getStock_code(), "--")) {
                    tag += split + item.getStock_code();
                }
                // An entry whose three values are all skipped leaves an empty tag and adds
                // nothing.
                if (!TextUtils.isEmpty(tag)) {
                    securityTags.add(tag);
                }
            }
        }

        // 企业经营状态（有上市证券行为时不展示）
        if (securityTags.size() <= 0
                && !TextUtils.isEmpty(info.getState())
                && !TextUtils.equals(info.getState(), "-")
                && !TextUtils.equals(info.getState(), "--")) {
            // Only the listed states get a label: the two operating states in blue and the seven
            // closed or moved states in red; any other state shows nothing, and the whole block is
            // skipped when a stock tag exists.
            if (TextUtils.equals(info.getState(), "存续") || TextUtils.equals(info.getState(), "在业")) {
                SearchParamHelper.addLabel(context, flbox, info.getState(), LabelColorType.BLUE_1);
            } else if (TextUtils.equals(info.getState(), "吊销") ||
                    TextUtils.equals(info.getState(), "注销") ||
                    TextUtils.equals(info.getState(), "停业") ||
                    TextUtils.equals(info.getState(), "迁入") ||
                    TextUtils.equals(info.getState(), "迁出") ||
                    TextUtils.equals(info.getState(), "清算") ||
                    TextUtils.equals(info.getState(), "撤销")) {
                SearchParamHelper.addLabel(context, flbox, info.getState(), LabelColorType.RED_1);
            }
        }

        // 企业类型
        if (!TextUtils.isEmpty(info.getType())
                && !TextUtils.equals(info.getType(), "-")
                && !TextUtils.equals(info.getType(), "--")) {
            // Types outside these six are not shown at all.
            if (TextUtils.equals(info.getType(), "社会组织")
                    || TextUtils.equals(info.getType(), "政府机构")
                    || TextUtils.equals(info.getType(), "事业单位")
                    || TextUtils.equals(info.getType(), "律师事务所")
                    || TextUtils.equals(info.getType(), "个体工商户")
                    || TextUtils.equals(info.getType(), "香港企业")) {
                // 页面上只展示特定类型
                SearchParamHelper.addLabel(context, flbox, info.getType(), LabelColorType.GREY_1);
            }
        }

        // Stock tags follow the state and type labels, one blue label per entry.
        if (securityTags.size() > 0) {
            for (String tag : securityTags) {
                SearchParamHelper.addLabel(context, flbox, tag, LabelColorType.BLUE_1);
            }
        }

        // The bond, financing-round and company-nature labels share the state label's condition
        // and appear only for companies without stock tags.
        if (securityTags.size() <= 0) {
            // 资本运作特征
            if (!TextUtils.isEmpty(info.getIssue_bond_tag())) {
                // 是否发行债
                if (!TextUtils.equals(info.getIssue_bond_tag(), "-") && !TextUtils.equals(info.getIssue_bond_tag(), "--")) {
                    SearchParamHelper.addLabel(context, flbox, info.getIssue_bond_tag(), LabelColorType.GREY_1);
                }
            }

            if (!TextUtils.isEmpty(info.getFinancing_round())) {
                // 融资轮次
                if (!TextUtils.equals(info.getFinancing_round(), "-") && !TextUtils.equals(info.getFinancing_round(), "--")) {
                    SearchParamHelper.addLabel(context, flbox, info.getFinancing_round(), LabelColorType.GREY_1);
                }
            }

            if (!TextUtils.isEmpty(info.getCorp_nature_type())) {
                // 公司性质
                if (!TextUtils.equals(info.getCorp_nature_type(), "-") && !TextUtils.equals(info.getCorp_nature_type(), "--")) {
                    // Only these six nature values produce a label; any other value is dropped.
                    if (TextUtils.equals(info.getCorp_nature_type(), "国有企业") ||
                            TextUtils.equals(info.getCorp_nature_type(), "集体所有制") ||
                            TextUtils.equals(info.getCorp_nature_type(), "个人独资企业") ||
                            TextUtils.equals(info.getCorp_nature_type(), "外商投资企业") ||
                            TextUtils.equals(info.getCorp_nature_type(), "港、澳、台投资企业") ||
                            TextUtils.equals(info.getCorp_nature_type(), "联营企业")) {
                        SearchParamHelper.addLabel(context, flbox, info.getCorp_nature_type(), LabelColorType.GREY_1);
                    }
                }
            }
        }

        if (!CommonUtils2.isEmptyCollection(info.getFinance_org_tags())) {
            // 金融机构标签
            int minSize = Math.min(info.getFinance_org_tags().size(), 2); // 最多展示两个
            for (int i = 0; i < minSize; i++) {
                if (!TextUtils.isEmpty(info.getFinance_org_tags().get(i)) && !TextUtils.equals(info.getFinance_org_tags().get(i), "-") && !TextUtils.equals(info.getFinance_org_tags().get(i), "--")) {
                    SearchParamHelper.addLabel(context, flbox, info.getFinance_org_tags().get(i), LabelColorType.GREY_1);
                }
            }
        }

        if (!TextUtils.isEmpty(info.getInvest_agency())) {
            // 投资机构
            if (!TextUtils.equals(info.getInvest_agency(), "-") && !TextUtils.equals(info.getInvest_agency(), "--")) {
                SearchParamHelper.addLabel(context, flbox, info.getInvest_agency(), LabelColorType.GREY_1);
            }
        }

        // Stays true unless a product label is actually added, so a product list holding only "-"
        // or "--" entries still lets the third-level industry label appear.
        boolean industryChainProductShow = true;
        if (!CommonUtils2.isEmptyCollection(info.getIndustry_chain_product())) {
            // 产业链产品
            int maxSize = info.getIndustry_chain_product().size() > 2 ? 2 : info.getIndustry_chain_product().size(); // 最多展示两个
            for (int i = 0; i < maxSize; i++) {
                if (!TextUtils.isEmpty(info.getIndustry_chain_product().get(i)) && !TextUtils.equals(info.getIndustry_chain_product().get(i), "-") && !TextUtils.equals(info.getIndustry_chain_product().get(i), "--")) {
                    industryChainProductShow = false;
                    SearchParamHelper.addLabel(context, flbox, info.getIndustry_chain_product().get(i), LabelColorType.GREY_1);
                }
            }
        }
        // The third-level industry label is a fallback, shown only when no product label was added
        // above.
        if (industryChainProductShow) {
            // 没有展示产业链产品时，显示三级行业
            if (!TextUtils.isEmpty(info.getThird_industry())) {
                if (!TextUtils.equals(info.getThird_industry(), "-") && !TextUtils.equals(info.getThird_industry(), "--")) {
                    SearchParamHelper.addLabel(context, flbox, info.getThird_industry(), LabelColorType.GREY_1);
                }
            }
        }


        // Tech_corp is a nullable Boolean; null and false both add no label.
        if (info.getTech_corp() != null) {
            // 判断是否为高新企业
            if (info.getTech_corp()) {
                String highTechLabel = "高新企业";
                SearchParamHelper.addLabel(context, flbox, highTechLabel, LabelColorType.GREY_1);
            }
        }


        if (!CommonUtils2.isEmptyCollection(info.getScience_and_technology_new())) {
            // 科技属性
            int minSize = Math.min(info.getScience_and_technology_new().size(), 2); // 最多展示两个
            for (int i = 0; i < minSize; i++) {
                if (!TextUtils.isEmpty(info.getScience_and_technology_new().get(i)) && !TextUtils.equals(info.getScience_and_technology_new().get(i), "-") && !TextUtils.equals(info.getScience_and_technology_new().get(i), "--")) {
                    SearchParamHelper.addLabel(context, flbox, info.getScience_and_technology_new().get(i), LabelColorType.GREY_1);
                }
            }
        }

        if (!CommonUtils2.isEmptyCollection(info.getTop500_type())) {
            // 是否500强
            if (info.getTop500_type().contains(2)) {
                SearchParamHelper.addLabel(context, flbox, "世界500强", LabelColorType.GREY_1);
            } else if (info.getTop500_type().contains(1)) {
                SearchParamHelper.addLabel(context, flbox, "中国500强", LabelColorType.GREY_1);
            }
        }

        if (!CommonUtils2.isEmptyCollection(info.getStandard_establishment())) {
            // 只展示第一个
            if (!TextUtils.isEmpty(info.getStandard_establishment().get(0))) {
                if (!TextUtils.equals(info.getStandard_establishment().get(0), "-") && !TextUtils.equals(info.getStandard_establishment().get(0), "--")) {
                    SearchParamHelper.addLabel(context, flbox, info.getStandard_establishment().get(0), LabelColorType.GREY_1);
                }
            }
        }
    }

    /**
     * 绑定企业联系信息与导航动作。
     *
     * @param info 企业对象。
     */
    private void bindContact(SearchEnterpriseInfo.ListDTO info, double currentLat, double currentLng) {
        LinearLayout layoutPhone = itemView.findViewById(R.id.phone_layout); // 联系方式信息
        // The phone row is hidden when the list is empty or its first entry is blank, even if
        // later entries hold numbers.
        if (CommonUtils2.isEmptyCollection(info.getPhone_num()) || CommonUtils2.isBlankString(info.getPhone_num().get(0))) {
            layoutPhone.setVisibility(View.GONE);
        } else {
            layoutPhone.setVisibility(View.VISIBLE);
            String phone = info.getPhone_num().get(0);
            // Double-quote characters are stripped before display; the address below gets the same
            // treatment.
            phone = phone.replaceAll("\"", "");
            TextView tvPhone = itemView.findViewById(R.id.phone);
            tvPhone.setText(phone);
            // The "more" marker only signals that further numbers exist; just the first number is
            // shown here.
            itemView.findViewById(R.id.more).setVisibility(info.getPhone_num().size() > 1 ? View.VISIBLE : View.GONE);
            layoutPhone.setOnClickListener(v -> onPhoneClick(info, v));
        }

        ((TextView) itemView.findViewById(R.id.distance_num)).setText("");
        // Distance text and label are reset first, so a recycled row never shows the previous
        // company's distance when this one has no usable coordinates.
        itemView.findViewById(R.id.distance_label).setVisibility(View.GONE);
        // Coordinates need exactly two values, and a zero in either one is treated as missing.
        if (!CommonUtils2.isEmptyCollection(info.getCoordinates()) && info.getCoordinates().size() == 2) {
            // 两个坐标值都不为0时，才显示距离
            if (info.getCoordinates().get(0) != 0 && info.getCoordinates().get(1) != 0) {
                TextView tvDistance = itemView.findViewById(R.id.distance_num);
                // Element 1 is passed in the slot matching currentLat and element 0 in the slot
                // matching currentLng, so the list is read longitude first.
                String distanceText = DistanceUtils.formatDistance(currentLat, currentLng, info.getCoordinates().get(1), info.getCoordinates().get(0));
                tvDistance.setText(distanceText);

                TextView tvDistanceLabel = itemView.findViewById(R.id.distance_label);
                // The label follows the formatted text, so a blank result from formatDistance
                // keeps it hidden.
                if (CommonUtils2.isBlankString(distanceText)) {
                    tvDistanceLabel.setVisibility(View.GONE);
                } else {
                    tvDistanceLabel.setVisibility(View.VISIBLE);
                }
            }
        }


        String address;
        // A blank address shows "--", matching the name fallback, while person, capital and date
        // fall back to "-".
        if (CommonUtils2.isBlankString(info.getAddress())) {
            address = "--";
        } else {
            address = info.getAddress();
            address = address.replaceAll("\"", "");
        }
        TextView tvAddress = itemView.findViewById(R.id.address);
        tvAddress.setText(address);

        // The navigation button is wired on every bind, whether or not coordinates or an address
        // exist.
        itemView.findViewById(R.id.daohang).setOnClickListener(v -> {
            // 导航
            onNavigateClick(info, v);
        });
    }

    /**
     * 绑定公司名称、法人、注册资本、成立时间等主信息。
     *
     * @param info      企业对象。
     * @param position  当前列表位置。
     * @param keyWord   搜索关键词。
     */
    private void bindName(SearchEnterpriseInfo.ListDTO info, int position, String keyWord) {
        String content;
        // The highlight text wins whenever the highlight object exists, so a non-null object with
        // a blank highlight shows "--" even when the plain name is set.
        if (info.getName_highlights() != null) {
            if (!CommonUtils2.isBlankString(info.getName_highlights().getHighlight())) {
                content = info.getName_highlights().getHighlight();
            } else {
                content = "--";
            }
        } else {
            if (!CommonUtils2.isBlankString(info.getName())) {
                content = info.getName();
            } else {
                content = "--";
            }
        }
        TextView tvName = itemView.findViewById(R.id.name);
        // Both the highlight text and the plain name pass through SpanUtils.highlight with the
        // same red color resource.
        tvName.setText(SpanUtils.highlight(content, R.color.color_F0330D));
        CommonUtils2.enableCopyOnLongClick(tvName);
        // Tapping the name reports the same position and item to itemListener as tapping the row.
        tvName.setOnClickListener(v -> onNameClick(position, info, v));

        String legalPerson = CommonUtils2.isBlankString(info.getLegal_person()) ? "-" : info.getLegal_person();
        String capital = CommonUtils2.isBlankString(info.getCapital()) ? "-" : info.getCapital();

        TextView tvTitle = itemView.findViewById(R.id.title);
        // The search keyword and the legal person go to SpanUtils.twoColumn with the red color,
        // while the capital computed above goes to the price field.
        tvTitle.setText(SpanUtils.twoColumn(R.color.color_F0330D, keyWord, legalPerson));

        TextView titleLabel = itemView.findViewById(R.id.titleLabel);
        // The caption beside the legal person uses the record's own description when present,
        // otherwise a string resource.
        if (!CommonUtils2.isBlankString(info.getLegal_person_desc())) {
            // 有描述时显示描述
            titleLabel.setText(info.getLegal_person_desc());
        } else {
            titleLabel.setText(context.getString(R.string.str_company_legal_person2));
        }

        TextView tvPrice = itemView.findViewById(R.id.price);
        tvPrice.setText(capital);

        TextView tvEstDate = itemView.findViewById(R.id.date);
        // An establish time of zero or less is treated as missing and shown as "-".
        if (info.getEstablish_time() > 0) {
            tvEstDate.setText(DateUtils.formatDate(info.getEstablish_time()));
        } else {
            tvEstDate.setText("-");
        }
    }

    private void onPhoneClick(SearchEnterpriseInfo.ListDTO item, View view) {
        // 点击电话类型
        if (actionListener != null) {
            // Code 0 marks a phone tap, and the listener tells it apart from navigation by this
            // number alone.
            actionListener.onItemAction(0, item);
        }
    }

    private void onNavigateClick(SearchEnterpriseInfo.ListDTO info, View view) {
        // 点击导航类型
        if (actionListener != null) {
            // Code 1 marks a navigation tap.
            actionListener.onItemAction(1, info);
        }
    }

    private void onNameClick(int position, SearchEnterpriseInfo.ListDTO item, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(position, item);
        }
    }

    /**
     * Row clicks and name clicks report identically, so itemListener cannot tell which one was
     * tapped.
     */
    private void onItemClick(int position, SearchEnterpriseInfo.ListDTO item, View view) {
        if (itemListener != null) {
            itemListener.onItemAction(position, item);
        }
    }

    /**
     * 绑定整项数据并设置点击事件。
     *
     * @param info      企业对象。
     * @param position  当前位置。
     * @param keyWord   搜索关键词。
     */
    public void bind(SearchEnterpriseInfo.ListDTO info, int position, String keyWord, double currentLat, double currentLng) {
        // bindAvatar returns early on null, but the later binders read info without checks, so
        // bind needs a non-null item.
        bindAvatar(info);
        bindName(info, position, keyWord);
        bindLabels(info);
        bindContact(info, currentLat, currentLng);
        // The row listener is replaced on each bind so that the captured position and item match
        // the current data.
        itemView.setOnClickListener(v -> onItemClick(position, info, v));
    }
}
