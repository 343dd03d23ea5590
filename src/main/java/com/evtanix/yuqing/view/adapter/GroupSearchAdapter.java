/*
 * RecyclerView adapter for grouped search results, where each item is either a hit
 * (GroupSearchDetail) or a placeholder for an empty, business-error or network-error state.
 * getItemViewType maps the item's class, and for hits the adapter-wide type string, to a view
 * type; onCreateViewHolder inflates the matching row, and onBindViewHolder fills it. Hit rows
 * share an avatar, a title, a divider and a row click that logs an event and opens an H5 page,
 * then get kind-specific fields from bindGroupViewHolder, bindOrgViewHolder or
 * bindBrandViewHolder. Because type is fixed per adapter, every hit in one adapter uses the same
 * row kind.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.GroupSearchDetail;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.UITools;
import com.evtanix.yuqing.view.adapter.search.SearchCommonHolder;
import com.evtanix.yuqing.view.viewholder.GroupSearchBrandViewHolder;
import com.evtanix.yuqing.view.viewholder.GroupSearchGroupViewHolder;
import com.evtanix.yuqing.view.viewholder.GroupSearchOrgViewHolder;
import com.evtanix.yuqing.view.viewholder.GroupSearchViewHolder;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.List;

public final class GroupSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The Companion class declares no members besides its constructors.
     */
    public static final Companion COMPANION = new Companion(null);

    /**
     * May be null, in which case getItemCount reports 0. Hits and placeholder objects are mixed in
     * one list.
     */
    private List<? extends Object> items;
    private final Context context;
    /**
     * Category label set once; getItemViewType maps it to 1, 2 or 3 for every hit, or -4 for any
     * other label.
     */
    private final String type;
    /**
     * Not null-checked, unlike context and type; it is concatenated into each hit's tracking name.
     */
    private final String keyword;

    /**
     * mContext and type are checked and throw if null; list and keyword may be null.
     */
    public GroupSearchAdapter(Context mContext, List<? extends Object> list, String type, String keyword) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(type, "type");
        this.context = mContext;
        this.items = list;
        this.type = type;
        this.keyword = keyword;
    }

    /**
     * Financing round, industry and start date are each shown only when non-blank and set to GONE
     * otherwise, so empty fields take no space; then the owning company line is built with a
     * tappable name.
     */
    private final void bindBrandViewHolder(GroupSearchBrandViewHolder holder, GroupSearchDetail groupSearchDetail) {
        View view = holder.getContainerView();
        AppCompatTextView tvFinancingRound = view.findViewById(R.id.tvFinancingRound);
        String financing_round = groupSearchDetail.getFinancing_round();
        // True means hide: the value is null or it is blank.
        boolean isVisibility = financing_round == null || StringsKt.isBlank(financing_round);
        if (isVisibility) {
            tvFinancingRound.setVisibility(View.GONE);
        } else {
            tvFinancingRound.setVisibility(View.VISIBLE);
            tvFinancingRound.setText(groupSearchDetail.getFinancing_round());
        }

        view = holder.getContainerView();
        AppCompatTextView tvProductIndustry = view.findViewById(R.id.tvProductIndustry);
        String product_industry = groupSearchDetail.getProduct_industry();
        isVisibility = product_industry == null || StringsKt.isBlank(product_industry);
        if (isVisibility) {
            tvProductIndustry.setVisibility(View.GONE);
        } else {
            tvProductIndustry.setVisibility(View.VISIBLE);
            tvProductIndustry.setText(groupSearchDetail.getProduct_industry());
        }

        view = holder.getContainerView();
        AppCompatTextView tvProductStartDate = view.findViewById(R.id.tvProductStartDate);
        String product_start_date = groupSearchDetail.getProduct_start_date();
        isVisibility = product_start_date == null || StringsKt.isBlank(product_start_date);
        if (isVisibility) {
            tvProductStartDate.setVisibility(View.GONE);
        } else {
            tvProductStartDate.setVisibility(View.VISIBLE);
            tvProductStartDate.setText(groupSearchDetail.getProduct_start_date());
        }

        view = holder.getContainerView();
        TextView tvEnterpriseBelong = view.findViewById(R.id.tvEnterpriseBelong);

        // The company line is skipped when the view is not found; a null company name is shown as
        // --.
        if (tvEnterpriseBelong != null) {
            // The label and the company name are combined into one spanned text; the name part
            // gets color_4A90E2 and a CompanyClickAction, which opens the company detail when the
            // span is tapped.
            CharSequence spannable = UITools.INSTANCE.intervalText("所属公司:", "-", null, 1f, 1f, 1f, null, groupSearchDetail.getCompany_name() == null ? "--" : groupSearchDetail.getCompany_name(), 1f, 1f, null, 0, null, null, R.color.color_4A90E2, new CompanyClickAction(groupSearchDetail, this), null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0);
            tvEnterpriseBelong.setText(spannable);
            // LinkMovementMethod routes taps to the clickable span. The highlight color is
            // transparent, so a tap leaves no colored background.
            tvEnterpriseBelong.setMovementMethod(LinkMovementMethod.getInstance());
            tvEnterpriseBelong.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills member and investment counts as label-plus-number texts in color_F0330D, showing 0 for
     * a null count, then the main company line with a tappable name. Each part is skipped when its
     * view is not found.
     */
    private final void bindGroupViewHolder(GroupSearchGroupViewHolder holder, GroupSearchDetail groupSearchDetail) {
        View view = holder.getContainerView();
        AppCompatTextView tvGroupMember = view.findViewById(R.id.tvGroupMember);
        if (tvGroupMember != null) {
            String str = "集团成员:";
            CharSequence spannable = UITools.INSTANCE.intervalText(str, "-", null, 1f, 1f, 1f, null, groupSearchDetail.getMember_count() == null ? "0" : groupSearchDetail.getMember_count().toString(), 1f, 1f, null, 0, null, null, R.color.color_F0330D, null, null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0);
            tvGroupMember.setText(spannable);
        }

        view = holder.getContainerView();
        AppCompatTextView tvGroupInvestment = view.findViewById(R.id.tvGroupInvestment);
        if (tvGroupInvestment != null) {
            String str = "集团投资:";
            CharSequence spannable = UITools.INSTANCE.intervalText(str, "-", null, 1f, 1f, 1f, null, groupSearchDetail.getCore_count() == null ? "0" : groupSearchDetail.getCore_count().toString(), 1f, 1f, null, 0, null, null, R.color.color_F0330D, null, null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0);
            tvGroupInvestment.setText(spannable);
        }

        view = holder.getContainerView();
        TextView tvMainEnterprise = view.findViewById(R.id.tvMainEnterprise);
        if (tvMainEnterprise != null) {
            // Same layout as the brand row's company line, but the tap action is a
            // MainCompanyClickAction bound to this row's detail.
            CharSequence spannable = UITools.INSTANCE.intervalText("主公司:", "-", null, 1f, 1f, 1f, null, groupSearchDetail.getCompany_name() == null ? "--" : groupSearchDetail.getCompany_name(), 1f, 1f, null, 0, null, null, R.color.color_4A90E2, new MainCompanyClickAction(groupSearchDetail, this), null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0);
            tvMainEnterprise.setText(spannable);
            // Without the movement method, the click action inside the span would never receive
            // taps.
            tvMainEnterprise.setMovementMethod(LinkMovementMethod.getInstance());
            tvMainEnterprise.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fills the investment event and managed fund counts in color_F0330D, with 0 when a count is
     * null; each is skipped if its view is not found.
     */
    private final void bindOrgViewHolder(GroupSearchOrgViewHolder holder, GroupSearchDetail groupSearchDetail) {
        View view = holder.getContainerView();
        AppCompatTextView tvInvestmentEvent = view.findViewById(R.id.tvInvestmentEvent);
        if (tvInvestmentEvent != null) {
            String str = "投资事件:";
            CharSequence spannable = UITools.INSTANCE.intervalText(str, "-", null, 1f, 1f, 1f, null, groupSearchDetail.getInvest_count() == null ? "0" : groupSearchDetail.getInvest_count().toString(), 1f, 1f, null, 0, null, null, R.color.color_F0330D, null, null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0);
            tvInvestmentEvent.setText(spannable);
        }

        view = holder.getContainerView();
        AppCompatTextView tvControlFund = view.findViewById(R.id.tvControlFund);
        if (tvControlFund != null) {
            String str = "管理基金:";
            CharSequence spannable = UITools.INSTANCE.intervalText(str, "-", null, 1f, 1f, 1f, null, groupSearchDetail.getFund_count() == null ? "0" : groupSearchDetail.getFund_count().toString(), 1f, 1f, null, 0, null, null, R.color.color_F0330D, null, null, null, 1f, 1f, null, 0, null, null, 0, null, null, null, 1f, 1f, null, 0, null, 0);
            tvControlFund.setText(spannable);
        }
    }

    /**
     * Runs the EmptyData item's own click action; nothing happens if the item is some other class
     * or has no action set.
     */
    private static final void onEmptyClick(Object obj, View view) {
        EmptyData emptyData = obj instanceof EmptyData ? (EmptyData) obj : null;
        if (emptyData != null) {
            Function0<Unit> onClickAction = emptyData.getOnClickAction();
            if (onClickAction != null) {
                onClickAction.invoke();
            }
        }
    }

    /**
     * Same pattern for BusinessErrorData: its click action runs only when both the item and the
     * action are present.
     */
    private static final void onBusinessErrorClick(Object obj, View view) {
        BusinessErrorData businessErrorData = obj instanceof BusinessErrorData ? (BusinessErrorData) obj : null;
        if (businessErrorData != null) {
            Function0<Unit> onClickAction = businessErrorData.getOnClickAction();
            if (onClickAction != null) {
                onClickAction.invoke();
            }
        }
    }

    /**
     * Same pattern for NetworkErrorData items.
     */
    private static final void onNetworkErrorClick(Object obj, View view) {
        NetworkErrorData networkErrorData = obj instanceof NetworkErrorData ? (NetworkErrorData) obj : null;
        if (networkErrorData != null) {
            Function0<Unit> onClickAction = networkErrorData.getOnClickAction();
            if (onClickAction != null) {
                onClickAction.invoke();
            }
        }
    }

    public final List<Object> getItems() {
        // Returns the stored list itself through an unchecked cast, or null if none was given.
        return (List<Object>) items;
    }

    public final Context getContext() {
        return context;
    }

    public final String getKeyword() {
        return keyword;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no view types or bindings are requested.
        return items == null ? 0 : ((List)items).size();
    }

    // 1: group, 2: investment org, 3: brand product, -1: empty, -2: business error, -3: network error, -4: default
    @Override
    public int getItemViewType(int i) {
        // Hits get their type from the label, not the item, e.g. with type 投资机构 every
        // GroupSearchDetail becomes 2. Unknown labels and unknown item classes both end at -4,
        // which onCreateViewHolder's default branch inflates as the default row.
        Object data = items == null ? null : ((List)items).get(i);
        if (data instanceof GroupSearchDetail) {
            int res;
            switch (type) {
                case "集团":
                    res = 1;
                    break;
                case "投资机构":
                    res = 2;
                    break;
                case "品牌产品":
                    res = 3;
                    break;
                default:
                    res = -4;
                    break;
            }
            return res;
        } else if (data instanceof EmptyData) {
            return -1;
        } else if (data instanceof NetworkErrorData) {
            return -3;
        } else if (data instanceof BusinessErrorData) {
            return -2;
        } else {
            return -4;
        }
    }

    /**
     * Only swaps the reference; RecyclerView is not notified here, so the caller has to signal the
     * change.
     */
    public final void setItems(List<? extends Object> list) {
        this.items = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Read once and captured by the placeholder click lambdas below, so each button acts on
        // the item bound at this position.
        Object data = items == null ? null : ((List)items).get(position);
        // Hit rows go through this branch; the group, org and brand checks below each fill their
        // part only when the holder is of that kind.
        if (holder instanceof GroupSearchViewHolder) {
            GroupSearchDetail groupSearchDetail = data instanceof GroupSearchDetail ? (GroupSearchDetail) data : null;
            if (groupSearchDetail != null) {
                // The tracking name and URL start empty and are overwritten by whichever row kind
                // matches below; ItemClickAction reads these boxes when the row is clicked.
                Ref.ObjectRef<String> trackName = new Ref.ObjectRef<>();
                trackName.element = "";
                Ref.ObjectRef<String> h5Url = new Ref.ObjectRef<>();
                h5Url.element = "";
                GroupSearchGroupViewHolder groupSearchGroupViewHolder = holder instanceof GroupSearchGroupViewHolder ? (GroupSearchGroupViewHolder) holder : null;
                // headName is the avatar text and titleName the row title; when a name is missing,
                // headName falls back to an empty string and titleName to --.
                String headName;
                String titleName;

                if (groupSearchGroupViewHolder != null) {
                    headName = groupSearchDetail.getGroup_name()==null?"":groupSearchDetail.getGroup_name();
                    titleName = groupSearchDetail.getGroup_name()==null? "--":groupSearchDetail.getGroup_name();

                    // For keyword abc this gives sousuo_qiye_abc_jjc.jituan.list.n; org and brand
                    // rows use jigou and ppcp in the same place.
                    trackName.element = "sousuo_qiye_" + this.getKeyword() + "_jjc.jituan.list.n";
                    String jituanLink = CommonUtils2.getH5GroupInfoUrl(groupSearchDetail.getCompany_id(),
                            groupSearchDetail.getGroup_name());
                    // Throws if the URL helper returned null, so a row never gets a null URL.
                    Intrinsics.checkNotNullExpressionValue(jituanLink, "Instance().getH5GroupInf\u2026                        )");
                    h5Url.element = jituanLink;
                    bindGroupViewHolder(groupSearchGroupViewHolder, groupSearchDetail);
                } else {
                    headName = "";
                    titleName = "--";
                }


                // Org rows replace headName and titleName with the company name, but titleName
                // keeps its earlier value when that name is null. headName1 takes the company logo
                // and is passed as the avatar's first value.
                GroupSearchOrgViewHolder groupSearchOrgViewHolder = holder instanceof GroupSearchOrgViewHolder ? (GroupSearchOrgViewHolder) holder : null;
                String headName1;

                if (groupSearchOrgViewHolder != null) {
                    headName1 = groupSearchDetail.getCompany_logo()==null?"":groupSearchDetail.getCompany_logo();
                    headName = groupSearchDetail.getCompany_name()==null?"":groupSearchDetail.getCompany_name();
                    titleName = groupSearchDetail.getCompany_name()==null?titleName:groupSearchDetail.getCompany_name();
                    trackName.element = "sousuo_qiye_" + this.getKeyword() + "_jjc.jigou.list.n";
                    String jigouLink = CommonUtils2.getH5OrgInfoDefaultUrl(groupSearchDetail.getCompany_id(),
                            groupSearchDetail.getCompany_name());
                    Intrinsics.checkNotNullExpressionValue(jigouLink, "Instance().getH5OrgInfoD\u2026                        )");
                    h5Url.element = jigouLink;
                    bindOrgViewHolder(groupSearchOrgViewHolder, groupSearchDetail);
                } else {
                    // Group rows take this path, so they pass an empty logo and the avatar relies
                    // on headName.
                    headName1 = "";

                }

                // Brand rows use the product logo and product name. Unlike the org URL, the brand
                // URL gets -- instead of a null product name.
                GroupSearchBrandViewHolder groupSearchBrandViewHolder = holder instanceof GroupSearchBrandViewHolder ? (GroupSearchBrandViewHolder) holder : null;
                if (groupSearchBrandViewHolder != null) {
                        headName1 = groupSearchDetail.getProduct_logo()==null?"":groupSearchDetail.getProduct_logo();
                        headName = groupSearchDetail.getProduct_name()==null?"":groupSearchDetail.getProduct_name();
                        titleName = groupSearchDetail.getProduct_name()==null?titleName:groupSearchDetail.getProduct_name();
                    trackName.element = "sousuo_qiye_" + this.getKeyword() + "_jjc.ppcp.list.n";
                    String chanpinLink = CommonUtils2.getH5BrandInfoUrl(groupSearchDetail.getCompany_id(),
                            groupSearchDetail.getProduct_name()==null?"--":groupSearchDetail.getProduct_name());

                    Intrinsics.checkNotNullExpressionValue(chanpinLink, "Instance().getH5BrandInf\u2026                        )");
                    h5Url.element = chanpinLink;

                    bindBrandViewHolder(groupSearchBrandViewHolder, groupSearchDetail);
                }

                // This cast holds because the enclosing branch already checked the holder's class.
                GroupSearchViewHolder groupSearchViewHolder = (GroupSearchViewHolder) holder;
                YqRoundHeadView yqRoundHeadView = groupSearchViewHolder.getHeadView();
                if (yqRoundHeadView != null) {
                    // The avatar is drawn with the logo value, the name and the
                    // bg_head_text_radius_4 background.
                    YqRoundHeadView.setAvatarDefaults(yqRoundHeadView,
                            headName1,
                            headName,
                            false,
                            R.drawable.bg_head_text_radius_4,
                            0,
                            null,
                            48, null);
                }

                TextView textView1 = groupSearchViewHolder.getNameView();
                if (textView1 != null) {
                    textView1.setText(titleName);
                }

                // The divider is hidden only under the last row of the whole list, placeholders
                // included; with 5 items, position 4 hides it and positions 0 to 3 show it.
                View view = groupSearchViewHolder.getDividerView();
                if (view != null) {
                    List<Object> list = getItems();
                    // Cannot fail here, because a non-null data item means the list was non-null.
                    Intrinsics.checkNotNull(list);
                    view.setVisibility((position == list.size()-1) ? View.GONE : View.VISIBLE);
                }

                View itemView = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
                // A new ItemClickAction is attached on every bind, replacing the one from the item
                // this recycled view last showed, so the click opens the current row's page.
                SafeClickUtil.setOnSingleClick(itemView, new ItemClickAction(trackName, this, h5Url));

            }
        } else if (holder instanceof SearchCommonHolder.EmptyHolder) {
            // Each placeholder's tvErrorBtn forwards to the click action stored on the bound item.
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tvErrorBtn);
            textView.setOnClickListener(view -> onEmptyClick(data, view));
        } else if (holder instanceof SearchCommonHolder.BusinessErrorHolder) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tvErrorBtn);
            textView.setOnClickListener(view -> onBusinessErrorClick(data, view));
        } else if (holder instanceof SearchCommonHolder.NetworkErrorHolder) {
            TextView textView = (TextView) holder.itemView.findViewById(R.id.tvErrorBtn);
            textView.setOnClickListener(view -> onNetworkErrorClick(data, view));
        } else if (holder instanceof DefaultViewHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        RecyclerView.ViewHolder viewHolder;
        // Inflates from the adapter's context; rows are inflated with attachToRoot false because
        // RecyclerView attaches them itself.
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (i) {
            case 1:
                View groupView = inflater.inflate(R.layout.item_group_search_group,
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(groupView, "inflater.inflate(\n      \u2026  false\n                )");
                viewHolder = new GroupSearchGroupViewHolder(groupView);
                break;
            case 2:
                View orgView = inflater.inflate(R.layout.item_group_search_org,
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(orgView, "inflater.inflate(\n      \u2026  false\n                )");
                viewHolder = new GroupSearchOrgViewHolder(orgView);
                break;
            case 3:
                View brandView = inflater.inflate(R.layout.item_group_search_brand,
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(brandView, "inflater.inflate(\n      \u2026  false\n                )");
                viewHolder = new GroupSearchBrandViewHolder(brandView);
                break;
            // Placeholder views come from ErrorViewHelper using the parent's context; the three
            // error kinds differ only in the numeric argument passed and the holder class.
            case -1:
                Context context = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                View emptyView = ErrorViewHelper.create$default(context,
                        18,
                        null,
                        parent, null, 20, null);
                viewHolder = new SearchCommonHolder.EmptyHolder(emptyView);
                break;
            case -2:
                Context context1 = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context1, "parent.context");
                View businessErrorView = ErrorViewHelper.create$default(context1,
                        0,
                        null,
                        parent, null, 20, null);
                viewHolder = new SearchCommonHolder.BusinessErrorHolder(businessErrorView);
                break;
            case -3:
                Context context2 = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "parent.context");
                View networkErrorView = ErrorViewHelper.create$default(context2,
                        32,
                        null,
                        parent, null, 20, null);
                viewHolder = new SearchCommonHolder.NetworkErrorHolder(networkErrorView);
                break;
            // Handles -4 and any other value not listed above.
            default:
                View defaultView = inflater.inflate(R.layout.item_default_view,
                        parent, false);
                Intrinsics.checkNotNullExpressionValue(defaultView, "inflater.inflate(\n      \u2026  false\n                )");
                viewHolder = new DefaultViewHolder(defaultView);
                break;
        }

        return viewHolder;
    }

    public static final class Companion {
        private Companion() {

        }

        /**
         * This constructor takes a marker argument and only forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
