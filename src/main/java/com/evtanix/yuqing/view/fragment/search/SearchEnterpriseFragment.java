/*
 * Drives the enterprise tab of search results. A keyword entry, filter change, page switch or
 * refresh resets the inherited page counter and asks the presenter for page one, and reaching the
 * end of the list asks for the next page. The presenter hands back rows through showSearchResult
 * and the related data, people and group summaries through updateAboutHeaders. The filter tab's
 * FilterData is the shared state: every search call reads it, and the saved-filter bar mirrors its
 * display string with a saved or unsaved button. Opening a detail, risk link, saved condition or
 * export first passes a login check.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.PersonRelevancesDTO;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchDataInfo;
import com.evtanix.yuqing.bean.search.SearchDetailAllInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.bean.search.SearchGroupInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.presenter.search.SearchEnterprisePresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ExportHelper;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.utils.filter.NotificationSwitchChecker;
import com.evtanix.yuqing.utils.filter.SearchConditionHelper;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.utils.monitor.PageLoadRecorder;
import com.evtanix.yuqing.utils.monitor.PageLoadReporter;
import com.evtanix.yuqing.view.activity.setting.NotificationSettingActivity;
import com.evtanix.yuqing.view.adapter.search.SearchCommonAdapter;
import com.evtanix.yuqing.view.adapter.search.SearchLogConditionItemAdapter;
import com.evtanix.yuqing.view.base.BaseSearchFragment;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.widget.select.view.SearchEnterpriseFilterTabView;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;
import cbas.api.event.EventAction;

import kotlin.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Enterprise search tab on the shared search base. getSearchType returns 0, and that type code
 * goes to every presenter call made from here.
 */
public class SearchEnterpriseFragment extends BaseSearchFragment<SearchEnterpriseFragment, SearchEnterprisePresenter> {

    /**
     * Filter bar whose FilterData holds the keyword, the selected conditions and the sorts. It is
     * the source for every doSearch and export call in this class.
     */
    private SearchEnterpriseFilterTabView filterTab;
    /**
     * Last page index given to onPageSelected. A repeat of the same index is ignored, and a new
     * keyword or a first input sets it back to 0.
     */
    private int tabIndex;
    private TextView saveFilterTitle;
    private TextView saveFilterButton;
    /**
     * Bar showing the current filter summary and the save button. It is hidden whenever the filter
     * display string is empty or the search is reset by a new keyword.
     */
    private LinearLayout saveFilterLayout;
    /**
     * Hint row that leads to the notification settings. Only updateSaveTipsVisibility shows it.
     */
    private LinearLayout saveFilterTipsLayout;
    /**
     * Set on the first drag of the list and cleared before each new keyword search.
     */
    private boolean hasUserScrolled;
    /**
     * Block listing saved search conditions. It stays hidden until onFilterLoaded receives a
     * non-empty list.
     */
    private ViewGroup conditionLayout;
    private SearchLogConditionItemAdapter conditionAdapter;

    /**
     * Opens the notification settings at the company-search subscription section when the hint row
     * is tapped.
     */
    private void openSubscribeSettings(View view) {
        NotificationSettingActivity.start(activity, "COMPANY_SEARCH_SUBSCRIBE");
    }

    /**
     * Runs when a filter panel closes. With a non-empty summary the bar is shown with an unsaved
     * button, because the changed filter has not been stored yet; with nothing selected the bar is
     * hidden. Either way page 1 is searched again with the updated filter.
     */
    private void onFilterTabDismissed(int tabIndex, FilterData filterData) {
        if (CommonUtils.isEmptyText(filterData.getShowStr())) {
            saveFilterLayout.setVisibility(View.GONE);
        } else {
            saveFilterLayout.setVisibility(View.VISIBLE);
            saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterData.getShowStr()));
            updateSaveButtonState(false);
        }
        // Resetting page before doSearch makes showSearchResult clear the old rows rather than
        // append to them.
        page = 1;
        getPresenter().doSearch(true, getSearchType(), keyword, page, filterTab.getFilterData());
    }

    /**
     * Wraps updateSaveButtonState in a Unit-returning shape; the null return stands in for the
     * Unit value.
     */
    private Unit applySaveState(Boolean saved) {
        updateSaveButtonState(saved);
        return null;
    }

    /**
     * Stores the current filter content as a common-search condition. The helper reports the
     * outcome through saveStateChanged, which sets the button to its saved or unsaved look.
     */
    private void saveCommonSearch(View view) {
        SearchConditionHelper.saveCondition(
                activity,
                "COMMON_SEARCH",
                filterTab.getFilterData().getContentDTO(),
                saved -> saveStateChanged(saved)
        );
    }

    /**
     * Opening a filter panel records the keyword as a recent search and logs the index of the
     * panel that was opened.
     */
    private void onFilterTabShown(int tabIndex) {
        getPresenter().saveSearch(getSearchType(), keyword);
        EventTracker.trackFilterTab(TrackingKeys.ENTERPRISE_FILTER, tabIndex);
    }

    /**
     * Opens the data-market search web page with the keyword as its only query parameter, then
     * records the keyword as a recent search.
     */
    private void openRelatedDataPage(View view) {
        EventTracker.trackAction(TrackingKeys.DATA_RECOMMEND_DETAIL, "相关数据", EventAction.CLICK);

        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        String url = RequestApi.getInstance().appendQueryParams(AppNavigator.dataMarketSearchUrl, params);
        AppNavigator.openWeb(activity, url, 1, true);
        getPresenter().saveSearch(getSearchType(), keyword);
    }

    /**
     * Tapping the related-people card logs the click, records the keyword, and asks the host
     * through notifyCallbackIndex to switch to index 1.
     */
    private void openRelatedPeoplePage(View view) {
        EventTracker.trackAction(TrackingKeys.DATA_RECOMMEND_DETAIL, "相关的人", EventAction.CLICK);
        getPresenter().saveSearch(getSearchType(), keyword);
        notifyCallbackIndex(1);
    }

    private void openRelatedGroupPage(SearchGroupInfo dataBean, View view) {
        EventTracker.trackAction(TrackingKeys.DATA_RECOMMEND_DETAIL, "相关机构", EventAction.CLICK);

        // Without groups, open the first tab that has results
        int position = 0;
        // Example: group_total 0, invest_org_total 0 and product_total 5 give position 2. Any
        // group_total above 0 keeps position 0, whatever the other totals are.
        if (dataBean.getGroup_total() == 0) {
            if (dataBean.getInvest_org_total() != 0) {
                position = 1;
            } else if (dataBean.getProduct_total() != 0) {
                position = 2;
            }
        }

        AppNavigator.openWeb(activity, CommonUtils2.getSearchResultUrl(keyword, position), 2, true);
        getPresenter().saveSearch(getSearchType(), keyword);
    }

    /**
     * Builds the fragment with a keyword and an optional saved filter. initData casts the "filter"
     * argument to a condition ContentDTO, so the Serializable passed here must be that type or
     * null.
     */
    public static SearchEnterpriseFragment newInstance6(String keyword, Serializable filterData) {
        SearchEnterpriseFragment instance = new SearchEnterpriseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        bundle.putSerializable("filter", filterData);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Appends the related-data card to llHeader: a title with the keyword highlighted, then up to
     * three rows of the form "[module_desc] title". An empty list adds nothing and logs no show
     * event. needMargin adds a 24dp bottom gap when another card follows.
     */
    private void addAboutDataHeader(List<SearchDataInfo.ModuleDataDTO> dataBeanList, LinearLayout llHeader, boolean needMargin) {
        if (CommonUtils.isEmptyCollection(dataBeanList)) {
            return;
        }
        View moduleDataHeadView = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view_data, llHeader, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moduleDataHeadView.getLayoutParams();
        if (needMargin) {
            params.bottomMargin = ScreenUtils.dp2px(activity, 24f);
        }
        moduleDataHeadView.setLayoutParams(params);

        moduleDataHeadView.setOnClickListener(this::openRelatedDataPage);

        TextView tvAboutDataName = moduleDataHeadView.findViewById(R.id.tvAboutDataName);
        tvAboutDataName.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, keyword + "相关的数据"));

        LinearLayout llAboutGroup = (LinearLayout) moduleDataHeadView.findViewById(R.id.llAboutGroup);
        llAboutGroup.removeAllViews();
        // Only the first three entries are examined. A null or "查看全部" entry among them is skipped
        // and not replaced, so fewer than three rows can appear.
        int showCount = Math.min(dataBeanList.size(), 3);
        for (int i = 0; i < showCount; i++) {
            SearchDataInfo.ModuleDataDTO itemBean = dataBeanList.get(i);
            if (itemBean == null || TextUtils.equals(itemBean.getTitle(), "查看全部")) {
                continue;
            }
            View datasItemView = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view_data_item, llAboutGroup, false);
            AppCompatImageView ivHead = (AppCompatImageView) datasItemView.findViewById(R.id.ivAboutHead);
            ImageLoader.loadCircle(ivHead, R.drawable.icon_default_item_header, itemBean.getIcon2());
            // Example: module_desc "News" and title T give "[News] " followed by T as returned by
            // SpanUtils.formatText. The keyword is then highlighted anywhere in that text.
            String text = "[" + itemBean.getModule_desc() + "] " + SpanUtils.formatText(itemBean.getTitle());
            TextView tvDesc = (TextView) datasItemView.findViewById(R.id.tvDesc);
            tvDesc.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, text));
            llAboutGroup.addView(datasItemView);
        }

        EventTracker.trackAction(TrackingKeys.DATA_RECOMMEND_DETAIL, "相关数据", EventAction.SHOW);

        llHeader.addView(moduleDataHeadView);
    }

    /**
     * Builds the related-people card: avatars for up to three people, then one summary line with a
     * person's name, the formatted total and up to two provinces taken from their relevances. A
     * null bossInfo or an empty list adds nothing.
     */
    private void addAboutBossHeader(SearchBossInfo bossInfo, LinearLayout llHeader, boolean needMargin) {
        if (bossInfo == null) {
            return;
        }
        if (CommonUtils.isEmptyCollection(bossInfo.getList())) {
            return;
        }
        List<SearchBossInfo.ListDTO> list = bossInfo.getList();
        View groupBossHeadView = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view_group_boss, llHeader, false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) groupBossHeadView.getLayoutParams();
        if (needMargin) {
            params.bottomMargin = ScreenUtils.dp2px(activity, 24f);
        }
        groupBossHeadView.setLayoutParams(params);

        groupBossHeadView.setOnClickListener(this::openRelatedPeoplePage);

        TextView tvBossName = (TextView) groupBossHeadView.findViewById(R.id.aboutGroupBossName);

        StringBuilder stringBuilder = new StringBuilder();
        if (!CommonUtils.isEmptyText(keyword)) {
            stringBuilder.append(keyword);
        }
        stringBuilder.append("相关的人");

        tvBossName.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, stringBuilder.toString()));

        LinearLayout llAboutGroup = (LinearLayout) groupBossHeadView.findViewById(R.id.llAboutGroup);

        llAboutGroup.removeAllViews();
        int count = list.size();
        int showCount = Math.min(count, 3);
        List<String> provinceList = new ArrayList<>();

        // Overwritten on every kept item, so the summary line uses the last kept person among the
        // first three.
        String firstName = "";
        String itemName;
        for (int i = 0; i < showCount; i++) {
            SearchBossInfo.ListDTO item = list.get(i);
            if (item == null || "查看全部".equals(item.getData())) {
                continue;
            }

            firstName = item.getPsnl_name();


            YqRoundHeadView yqRoundHeadView = new YqRoundHeadView(activity);
            // Avatars are 14dp squares. Every avatar after index 0 gets a -6dp left margin so that
            // it overlaps the one before it.
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 14f), ScreenUtils.dp2px(activity, 14f));
            if (i == 0) {
                headParams.leftMargin = 0;
            } else {
                headParams.leftMargin = ScreenUtils.dp2px(activity, -6f);
            }
            yqRoundHeadView.setLayoutParams(headParams);
            yqRoundHeadView.setTextSize(6);
            yqRoundHeadView.setAvatarWithPlaceholder(CommonUtils.normalizeUrlScheme(item.getPsnl_image()), item.getPsnl_name(),
                    true, R.drawable.bg_head_text_radius_7, R.color.transparent);
            llAboutGroup.addView(yqRoundHeadView);
            List<PersonRelevancesDTO> linkTempList = item.getPerson_relevances();

            // Provinces are collected across people until two are held. "其他" entries are skipped
            // without counting, and a null relevance ends the scan for that person.
            if (!CommonUtils.isEmptyCollection(linkTempList))
                for (int j = 0; j < item.getPerson_relevances().size(); j++) {
                    PersonRelevancesDTO bean = item.getPerson_relevances().get(j);
                    if (bean == null || provinceList.size() >= 2) {
                        break;
                    }
                    if (!"其他".equals(bean.getProvince())) {
                        provinceList.add(bean.getProvince());
                    }
                }
        }

        String end = "";

        StringBuilder sb = new StringBuilder();

        // The count comes from bossInfo.getTotal(), not from the list size, so it can be larger
        // than the three avatars shown.
        String itemCount = CommonUtils2.formatCountCapped9999999(bossInfo.getTotal());
        if (!CommonUtils.isEmptyCollection(provinceList)) {
            for (int i = 0; i < provinceList.size(); i++) {
                sb.append(provinceList.get(i));
                if (i != provinceList.size() - 1) {
                    sb.append("、");
                }
            }
        }

        // Example: if the last person is A, the count formats as 120 and the provinces are P1 and
        // P2, the line reads "A等120人,在P1、P2等" and the end view shows "开办企业". With no provinces the
        // line is "A等120人" and the end view stays empty.
        if (sb.length() > 0) {
            itemName = firstName + "等" + itemCount + "人,在" + sb.append("等");
            end = "开办企业";

        } else {
            itemName = firstName + "等" + itemCount + "人";
        }

        View groupItem = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view_boss_item, llAboutGroup, false);

        TextView tvLinkName = (TextView) groupItem.findViewById(R.id.tvContent);
        TextView tvEndName = (TextView) groupItem.findViewById(R.id.tvEndView);

        tvLinkName.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, itemName));
        tvEndName.setText(end);
        llAboutGroup.addView(groupItem);

        llHeader.addView(groupBossHeadView);

        EventTracker.trackAction(TrackingKeys.DATA_RECOMMEND_DETAIL, "相关的人", EventAction.SHOW);
    }


    /**
     * Builds the related-groups card. Its title lists only the categories with a non-zero total,
     * joined by "/", and a tap opens the results tab chosen by openRelatedGroupPage. A null
     * groupInfo or an empty list adds nothing. No bottom margin is set here because
     * updateAboutHeaders adds this card last.
     */
    private void addAboutGroupHeader(SearchGroupInfo groupInfo, LinearLayout llHeader) {
        if (groupInfo == null) {
            return;
        }
        if (CommonUtils.isEmptyCollection(groupInfo.getList())) {
            return;
        }
        List<SearchGroupInfo.ListDTO> list = groupInfo.getList();
        View groupBossHeadView = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view_group_boss, llHeader, false);

        groupBossHeadView.setOnClickListener(v -> openRelatedGroupPage(groupInfo, v));
        StringBuilder stringBuilder = new StringBuilder();
        if (!CommonUtils.isEmptyText(keyword)) {
            stringBuilder.append(keyword);
        }
        stringBuilder.append("相关的");
        // Example: group_total 0, product_total 3 and invest_org_total 2 give the keyword followed
        // by "相关的品牌/机构". With all three totals at zero, only the keyword followed by "相关的"
        // remains.
        if (groupInfo.getGroup_total() > 0) {
            stringBuilder.append("集团");
        }
        if (groupInfo.getProduct_total() > 0) {
            if (groupInfo.getGroup_total() > 0) {
                stringBuilder.append("/");
            }
            stringBuilder.append("品牌");
        }
        if (groupInfo.getInvest_org_total() > 0) {
            if (groupInfo.getGroup_total() > 0 || groupInfo.getProduct_total() > 0) {
                stringBuilder.append("/");
            }
            stringBuilder.append("机构");
        }

        TextView tvBossName = (TextView) groupBossHeadView.findViewById(R.id.aboutGroupBossName);

        tvBossName.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, stringBuilder.toString()));

        LinearLayout llAboutGroup = (LinearLayout) groupBossHeadView.findViewById(R.id.llAboutGroup);

        llAboutGroup.removeAllViews();
        int count = list.size();
        int showCount = Math.min(count, 3);
        List<String> provinceList = new ArrayList<>();

        String itemName;
        for (int i = 0; i < showCount; i++) {
            SearchGroupInfo.ListDTO item = list.get(i);
            if (item == null || "查看全部".equals(item.getData())) {
                continue;
            }

            // Unlike the people card, the first two kept group names themselves form the summary
            // line.
            itemName = item.getGroup_name();
            if (provinceList.size() < 2) {
                provinceList.add(itemName);
            }
            // The company logo is preferred over the product logo. With neither, an empty URL is
            // passed, and the avatar still receives the group name.
            String logo = "";
            if (!CommonUtils.isEmptyText(item.getCompany_logo())) {
                logo = item.getCompany_logo();
            } else if (!CommonUtils.isEmptyText(item.getProduct_logo())) {
                logo = item.getProduct_logo();
            }

            YqRoundHeadView yqRoundHeadView = new YqRoundHeadView(activity);
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activity, 14f), ScreenUtils.dp2px(activity, 14f));
            if (i == 0) {
                headParams.leftMargin = 0;
            } else {
                headParams.leftMargin = ScreenUtils.dp2px(activity, -6f);
            }
            yqRoundHeadView.setLayoutParams(headParams);
            yqRoundHeadView.setTextSize(6);
            yqRoundHeadView.setAvatarWithPlaceholder(CommonUtils.normalizeUrlScheme(logo), item.getGroup_name(),
                    true, R.drawable.bg_head_text_radius_7, R.color.transparent);
            llAboutGroup.addView(yqRoundHeadView);
        }

        // The trailing "等N家" text uses the total from the response, not the list size.
        String itemCount = "等" + CommonUtils2.formatCountCapped9999999(groupInfo.getTotal()) + "家";
        if (!CommonUtils.isEmptyCollection(provinceList)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            for (int i = 0; i < provinceList.size(); i++) {
                itemName = provinceList.get(i);
                StringBuilder sb = new StringBuilder();
                sb.append(itemName);
                if (i != provinceList.size() - 1) {
                    sb.append("、");
                }
                // Each name is highlighted on its own, and the "、" separator is added only between
                // names, never after the last one.
                spannableStringBuilder.append(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, sb.toString()));
            }

            View groupItem = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view_boss_item, llAboutGroup, false);

            TextView tvLinkName = (TextView) groupItem.findViewById(R.id.tvContent);
            TextView tvEndName = (TextView) groupItem.findViewById(R.id.tvEndView);

            tvLinkName.setText(spannableStringBuilder);
            tvEndName.setText(itemCount);

            llAboutGroup.addView(groupItem);
        }
        llHeader.addView(groupBossHeadView);

        EventTracker.trackAction(TrackingKeys.DATA_RECOMMEND_DETAIL, "相关机构", EventAction.SHOW);
    }

    /**
     * Chooses the header icon. The data icon is used whenever data is shown; otherwise the group
     * icon is used if groups are present, and the people icon if not. Example: no data, with both
     * people and groups present, gives the group icon.
     */
    private void loadAboutLogo(boolean haveData, boolean haveBossInfo, boolean haveOrgGroup) {
        AppCompatImageView aboutLogoShow = (AppCompatImageView) bottomView.findViewById(R.id.aboutLogo);
        int logoPath = R.drawable.company_data;
        if (!haveData) {
            if (haveOrgGroup) {
                logoPath = R.drawable.company_group;
            } else if (haveBossInfo) {
                logoPath = R.drawable.company_boss;
            }
        }
        ImageLoader.loadRoundedWithRadius(aboutLogoShow, logoPath, null, 5);
    }

    /**
     * Binds the saved-conditions block while the layout is created. onFilterLoaded and
     * openConditionDetail later rely on conditionLayout and conditionAdapter being set.
     */
    private void initConditionView(View view) {
        conditionLayout = view.findViewById(R.id.search_layout_condition);
        conditionLayout.setVisibility(View.GONE);
        view.findViewById(R.id.more_all).setOnClickListener(this::onMoreAllClick);
        RecyclerView conditionListView = conditionLayout.findViewById(R.id.recyclerView1);
        conditionListView.setLayoutManager(new LinearLayoutManager(getContext()));
        conditionListView.setNestedScrollingEnabled(false);
        conditionListView.setAdapter(conditionAdapter = new SearchLogConditionItemAdapter());
        conditionAdapter.setOnItemClickListener(this::openConditionDetail);
    }

    private void onMoreAllClick(View v) {
        if (RateLimiter.allow()) {
            AppNavigator.openSavedConditionAt(activity, 1);
        }
    }

    /**
     * Applies a tapped saved condition, but only when its params carry a non-empty keyword. The
     * filter tab takes the condition, the bar shows it with a saved button, and a search is
     * requested with the content keyword, or with the params keyword when the content keyword is
     * empty.
     */
    private Unit onConditionItemSelected(int position) {
        SearchConditionInfo.ListDTO conditionBean = conditionAdapter.getItem(position);
        if (conditionBean != null && conditionBean.getContent() != null) {
            if (conditionBean.getContent().getParams() != null && !CommonUtils.isEmptyText(conditionBean.getContent().getParams().getKeyword())) {
                filterTab.setSelectData(conditionBean.getContent());
                if (saveFilterLayout != null) {
                    saveFilterLayout.setVisibility(View.VISIBLE);
                }
                updateSaveButtonState(true);
                saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterTab.getFilterData().getShowStr()));
                if (TextUtils.isEmpty(conditionBean.getContent().getKeyword())) {
                    notifySearch(conditionBean.getContent().getParams().getKeyword(), conditionBean.getContent());
                } else {
                    notifySearch(conditionBean.getContent().getKeyword(), conditionBean.getContent());
                }
            }
        }
        return null;
    }

    /**
     * The selection runs only after the login check passes, through the Unit-returning bridge.
     */
    private void openConditionDetail(int position) {
        LoginHelper.requireLoginWithCallback(activity, () -> conditionItemSelectedBridge(position));
    }

    /**
     * Pre-increments page so that the request asks for the following page. Because page is then
     * above 1, showSearchResult appends instead of clearing.
     */
    private void loadNextPage() {
        getPresenter().doSearch(false, getSearchType(), keyword, ++page, filterTab.getFilterData());
    }

    /**
     * Opens the company page only when an org id exists. The keyword and the company (name, id and
     * normalized logo) are recorded as recent searches either way.
     */
    private Unit openEnterpriseDetail(SearchEnterpriseInfo.ListDTO item) {
        if (!CommonUtils.isEmptyText(item.getOrg_id())) {
            AppNavigator.openEnterpriseDetail(activity, item.getOrg_id());
        }
        getPresenter().saveSearch(getSearchType(), keyword);
        getPresenter().saveSearchWithIcon(getSearchType(), item.getName(), item.getOrg_id(), CommonUtils.normalizeHttpUrl(item.getLogo()), "enterprise");
        return null;
    }

    /**
     * Logs a result click for the keyword, then opens the company detail once the login check is
     * satisfied.
     */
    private void onEnterpriseItemClick(int opeType, SearchEnterpriseInfo.ListDTO item) {
        EventTracker.trackAction(TrackingKeys.ENTERPRISE_SEARCH_RESULT, keyword, EventAction.CLICK);
        LoginHelper.requireLogin(activity, () -> enterpriseDetailBridge(item), "sousuojieguo");
    }

    /**
     * Follows the risk item's scheme URL, then records both the keyword and the company as recent
     * searches.
     */
    private Unit openRiskStatScheme(SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStatsDTO, SearchEnterpriseInfo.ListDTO item) {
        AppNavigator.openScheme(activity, riskStatsDTO.getScheme_url());
        getPresenter().saveSearch(getSearchType(), keyword);
        getPresenter().saveSearchWithIcon(getSearchType(), item.getName(), item.getOrg_id(), item.getLogo(), "enterprise");
        return null;
    }

    private void onRiskStatClick(SearchEnterpriseInfo.ListDTO itemBean, SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStatsDTO) {
        LoginHelper.requireLoginWithCallback(activity, () -> riskStatBridge(riskStatsDTO, itemBean));
    }

    /**
     * Sets up the result list: ten items per page, loadNextPage on load-more, and a header
     * (bottomView) kept hidden until updateAboutHeaders fills it. The footer is inflated here but
     * only added once the last page arrives. Pull-to-refresh is off, so new rows come only from
     * searches and paging.
     */
    @Override
    public void initFilterView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setOnePageSize(10);
        recyclerView.setLoadMoreListener(this::loadNextPage);
        recyclerView.getInnerRecyclerView().setClipChildren(false);
        recyclerView.getInnerRecyclerView().setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        footerView = LayoutInflater.from(activity).inflate(R.layout.search_recycle_footview, recyclerView, false);
        loadMoreView = (TextView) footerView.findViewById(R.id.show_all_data);
        bottomView = LayoutInflater.from(activity).inflate(R.layout.search_data_head_view, recyclerView, false);
        adapter = new SearchCommonAdapter(activity, 0);
        adapter.setItemClickListener(this::onEnterpriseItemClick);
        adapter.setConverter(this::onRiskStatClick);
        ExtendedRecyclerAdapter extendedRecyclerAdapter = new ExtendedRecyclerAdapter(adapter);
        recyclerView.setAdapter(extendedRecyclerAdapter);
        recyclerView.addHeaderView(bottomView);
        bottomView.setVisibility(View.GONE);
        recyclerView.setPullToRefreshEnabled(false);
        recyclerView.initLoadMore();
        // A drag only marks that the user has scrolled. On idle or settling, the host's callback
        // gets onConfirm when the first item is fully visible and onReset otherwise; nothing
        // happens when no callback is set.
        recyclerView.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (!hasUserScrolled) {
                        hasUserScrolled = true;
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING)
                    if (getCallback() != null) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            getCallback().onConfirm();
                        } else {
                            getCallback().onReset();
                        }
                    }
            }
        });
    }

    /**
     * Binds the filter bar and the saved-filter views, and wires the tab's show, dismiss and
     * extra-action listeners. The tab starts with a result count of 0 and request type 0.
     */
    @Override
    public void initRecyclerView(View rootView) {
        filterTab = rootView.findViewById(R.id.filterTab);
        saveFilterTitle = rootView.findViewById(R.id.save_filter_title);
        saveFilterTipsLayout = rootView.findViewById(R.id.save_filter_tips_layout);
        saveFilterTipsLayout.setOnClickListener(this::openSubscribeSettings);
        saveFilterButton = rootView.findViewById(R.id.save_filter_button);
        saveFilterLayout = rootView.findViewById(R.id.save_filter_layout);
        filterTab.inflateTabs(filterTab, false);

        filterTab.setHasData(0);
        filterTab.setSearchRequsetType(0);

        appBarLayout = rootView.findViewById(R.id.app_bar);

        filterTab.setTabViewDismissListener(this::onFilterTabDismissed);
        saveFilterButton.setOnClickListener(this::saveCommonSearch);
        filterTab.setTabViewShowListener(this::onFilterTabShown);

        filterTab.setFilterTabTwoClickEvent(new EnterpriseActionHandler());
    }

    /**
     * Handles the filter tab's advanced-search, export and distribution buttons. Export passes a
     * login check before exportIfHasResult runs.
     */
    final class EnterpriseActionHandler implements SearchEnterpriseFilterTabView.FilterTabListener {
            @Override
            public void onHighSearchClick() {
                if (RateLimiter.allow()) {
                    AppNavigator.openAdvancedFilter(activity);
                }
            }

            @Override
            public void onExportClick() {
                EventTracker.trackAction(TrackingKeys.ENTERPRISE_EXPORT, "导出数据", EventAction.CLICK);
                LoginHelper.requireLoginWithCallback(activity, () -> handleEnterpriseAction());
            }

            /**
             * Always records the keyword, but exports only when the result adapter holds rows. Any
             * selected sort infos are first copied into the params so that the exported content
             * includes them, and the presenter's total is passed along.
             */
            private Unit exportIfHasResult() {
                getPresenter().saveSearch(getSearchType(), keyword);
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (!CommonUtils.isEmptyCollection(filterTab.getFilterData().getSortInfos())) {
                        filterTab.getFilterData().getParams().setSorts(filterTab.getFilterData().getSortInfos());
                    }
                    ExportHelper.export(activity,
                            "boolean_export_company_search",
                            "company_search",
                            "business_quota_export_company_search",
                            filterTab.getFilterData().getContentDTO(), getPresenter().total);
                }
                return null;
            }

            /**
             * Target of the login callback; wraps exportIfHasResult in the Unit-returning shape
             * that the lambda returns.
             */
            public Unit handleEnterpriseAction() {
                exportIfHasResult();
                return null;
            }

            @Override
            public void onViewDataClick() {
                EventTracker.trackAction(TrackingKeys.ENTERPRISE_EXPORT, "查看分布", EventAction.CLICK);
                getPresenter().openSearchDetail(keyword, filterTab.getFilterData());
            }
    }

    @Override
    protected View createLayoutView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_search_enterprise, container, false);
        initConditionView(view);
        PageLoadRecorder.recordPageTime("search_enterprise_page", "pageCreatedTime");
        return view;
    }

    /**
     * Runs a fresh search for a keyword with an optional condition. When a condition is given, the
     * filter tab is reset and loaded, and a non-empty summary shows in the bar with an unsaved
     * button. Unlike applySearchKeyword, this always searches, even for the same keyword.
     */
    public void applyKeywordSearch(String keyword, SearchConditionInfo.ListDTO.ContentDTO filterData) {
        page = 1;
        this.keyword = keyword;
        getPresenter().saveSearch(getSearchType(), keyword);

        if (filterData != null) {
            if (filterTab != null) {
                filterTab.reset();
                filterTab.setSelectData(filterData);
                if (!CommonUtils.isEmptyText(filterTab.getFilterData().getShowStr())) {
                    if (saveFilterLayout != null) {
                        saveFilterLayout.setVisibility(View.VISIBLE);
                    }
                    updateSaveButtonState(false);
                    saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterTab.getFilterData().getShowStr()));
                }
                // Writing the keyword into the params keeps the filter content, which is later
                // saved or exported, in step with the searched keyword.
                filterTab.getFilterData().getParams().setKeyword(this.keyword);
            }
        }
        hasUserScrolled = false;
        getPresenter().doSearch(true, getSearchType(), keyword, page, getFilterData());
    }

    @Override
    public void onPageSelected(int position) {
        if (tabIndex == position) return;
        tabIndex = position;
        SearchFilterUtils.setEstablishSort(position, getFilterData());
        page = 1;
        getPresenter().doSearch(true, getSearchType(), keyword, page, getFilterData());
    }

    @Override
    public void applySearchKeyword(String keyword, boolean fromAi, SearchConditionInfo.ListDTO.ContentDTO conditionBean) {
        super.applySearchKeyword(keyword, fromAi, conditionBean);
        if (!CommonUtils.isValidText(keyword)) {
            this.keyword = keyword;
            getPresenter().loadInitialData(getSearchType());
        } else if (fromAi || !TextUtils.equals(this.keyword, keyword)) {
            // Returning here also leaves this.keyword unchanged, so a later call with the same
            // keyword still counts as new.
            if (AiSearchManager.isQuerying) {
                return;
            }
            this.keyword = keyword;
            tabIndex = 0;
            if (filterTab != null) {
                filterTab.reset();
            }
            if (saveFilterLayout != null) {
                saveFilterLayout.setVisibility(View.GONE);
            }

            if (conditionBean != null) {
                if (filterTab != null) {
                    filterTab.setSelectData(conditionBean);
                    if (!CommonUtils.isEmptyText(filterTab.getFilterData().getShowStr())) {
                        if (saveFilterLayout != null) {
                            saveFilterLayout.setVisibility(View.VISIBLE);
                        }
                        updateSaveButtonState(true);
                        saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterTab.getFilterData().getShowStr()));
                    }
                }
            }
            if (filterTab != null) {
                filterTab.getFilterData().getParams().setKeyword(this.keyword);
            }
            hasUserScrolled = false;
            getPresenter().doSearch(true, getSearchType(), keyword, page, getFilterData());
        }
    }

    @Override
    public void loadData(int hasData, boolean firstInput) {
        if (adapter != null) {
            adapter.clearItems();
        }
        if (recyclerView != null && recyclerView.containsFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        if (firstInput) {
            getPresenter().reset();
            tabIndex = 0;
            if (filterTab != null) {
                filterTab.reset();
                filterTab.setHasData(hasData);
            }
            if (saveFilterLayout != null) {
                saveFilterLayout.setVisibility(View.GONE);
            }
        } else {
            if (filterTab != null) {
                filterTab.setHasData(hasData);
            }
        }
    }

    /**
     * Receives a page of results from the presenter. Page 1 replaces the rows and logs a result
     * show, and later pages append. The loading state is finished before anything else; when no
     * more pages remain, the footer is added once and its end text is shown.
     */
    public void showSearchResult(int total, boolean hasMore, List<SearchDetailAllInfo> data) {
        if (recyclerView.containsFooterView(footerView)) {
            recyclerView.removeFooterView(footerView);
        }
        recyclerView.finishLoading();
        if (page == 1) {
            adapter.clearItems();
            EventTracker.trackAction(TrackingKeys.ENTERPRISE_SEARCH_RESULT, keyword, EventAction.SHOW);
        }
        adapter.addItems(data, keyword);
        // The filter tab's count is updated from the total on every page, not only the first.
        filterTab.setHasData(total);
        recyclerView.setHasMoreItems(hasMore);
        resetScrollState();
        if (!hasMore) {
            if (!recyclerView.containsFooterView(footerView)) {
                recyclerView.addFooterView(footerView);
            }
            loadMoreView.setVisibility(View.VISIBLE);
        }
        PageLoadRecorder.recordPageTime("search_enterprise_page", "pageContentLoadedTime");
        PageLoadReporter.reportSearchTrace();
    }

    /**
     * Switches the save button between a greyed, unclickable "saved" look with an icon and a
     * clickable red "save condition" look. updateSaveTipsVisibility reads the button text to tell
     * which state is showing.
     */
    public void updateSaveButtonState(boolean saved) {
        if (saved) {
            saveFilterButton.setText(R.string.advanced_already_saved);
            saveFilterButton.setClickable(false);
            saveFilterButton.setTextColor(ResourceUtils.getColor(R.color.text_three_color_52000000));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.filter_saved_icon, activity);
            saveFilterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            saveFilterButton.setBackgroundResource(R.drawable.shape_diviider_4dp);
        } else {
            saveFilterButton.setText(R.string.advanced_save_condition);
            saveFilterButton.setClickable(true);
            saveFilterButton.setTextColor(ResourceUtils.getColor(R.color.text_white_no_dark_ffffff));
            saveFilterButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            saveFilterButton.setBackgroundResource(R.drawable.bg_4dp_f0330d);
        }
    }

    /**
     * Shows the subscription hint only when NotificationSwitchChecker.allSwitchesOff is set and
     * the button reads as saved. It runs on every resume, so the static flag is checked again when
     * the user returns.
     */
    public void updateSaveTipsVisibility() {
        if (saveFilterTipsLayout == null) return;
        if (NotificationSwitchChecker.allSwitchesOff
                && TextUtils.equals(saveFilterButton.getText(), getString(R.string.advanced_already_saved))) {
            saveFilterTipsLayout.setVisibility(View.VISIBLE);
        } else {
            saveFilterTipsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.register(this);
        SearchConditionInfo.ListDTO.ContentDTO contentBean = null;
        String keyword = "";
        if (getArguments() != null) {
            contentBean = (SearchConditionInfo.ListDTO.ContentDTO) getArguments().getSerializable("filter");
            keyword = getArguments().getString("keyword", "");
        }
        if (contentBean != null) {
            filterTab.setSelectData(contentBean);
            if (!CommonUtils.isEmptyText(filterTab.getFilterData().getShowStr())) {
                if (saveFilterLayout != null) {
                    saveFilterLayout.setVisibility(View.VISIBLE);
                }
                updateSaveButtonState(true);
                saveFilterTitle.setText(String.format(activity.getString(R.string.advanced_already_select), filterTab.getFilterData().getShowStr()));
            }
            if (!CommonUtils.isEmptyText(contentBean.getKeyword())) {
                notifySearch(contentBean.getKeyword(), contentBean);
            } else {
                // getParams() is used without a null check, so a condition with an empty keyword
                // must carry params.
                notifySearch(contentBean.getParams().getKeyword(), contentBean);
            }
        } else {
            notifySearch(keyword, null);
        }
    }

    @Override
    protected int getSearchType() {
        return 0;
    }

    /**
     * Rebuilds the related-card area from three responses. Each card shows only when its list is
     * non-empty, in the order data, people, groups. The data card gets a bottom gap when any later
     * card exists, and the people card only when groups follow. Example: data and groups without
     * people give the data card its margin, and the people card is skipped.
     */
    public void updateAboutHeaders(SearchGroupInfo data, SearchBossInfo boss, SearchDataInfo datas) {
        if (bottomView == null) {
            return;
        }
        boolean showData = false;
        boolean showBoss = false;
        boolean showGroup = false;
        boolean needMargin1 = false;
        boolean needMargin2 = false;
        if (datas != null && !CommonUtils.isEmptyCollection(datas.getModule_data())) {
            showData = true;
        }
        if (boss != null && !CommonUtils.isEmptyCollection(boss.getList())) {
            showBoss = true;
        }
        if (data != null && !CommonUtils.isEmptyCollection(data.getList())) {
            showGroup = true;
        }
        if (showData && (showBoss || showGroup)) {
            needMargin1 = true;
        }
        if (showBoss && showGroup) {
            needMargin2 = true;
        }
        if (showData || showBoss || showGroup) {
            loadAboutLogo(showData, showBoss, showGroup);
            LinearLayout aboutAll = bottomView.findViewById(R.id.llAllAbout);
            if (aboutAll != null) {
                aboutAll.removeAllViews();
                if (showData) {
                    addAboutDataHeader(datas.getModule_data(), aboutAll, needMargin1);
                }
                if (showBoss) {
                    addAboutBossHeader(boss, aboutAll, needMargin2);
                }
                if (showGroup) {
                    addAboutGroupHeader(data, aboutAll);
                }
            }
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
        // The list lays out its header row even when gone, so a hidden header is given no height.
        ViewGroup.LayoutParams params = bottomView.getLayoutParams();
        params.height = bottomView.getVisibility() == View.GONE ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        bottomView.setLayoutParams(params);
    }

    @Override
    public void refresh() {
        // Clears the rows and searches page 1 again with the current keyword and filter.
        super.refresh();
        adapter.clearItems();
        page = 1;
        getPresenter().doSearch(true, getSearchType(), keyword, page, getFilterData());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.unregister(this);
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (isActivityFinishing()) {
            return;
        }
        if (event.type == 6) {
            FilterBean bean = (FilterBean) event.data;
            filterTab.setThreeMixSelectFilterData(bean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSaveTipsVisibility();
    }

    @Override
    public void onFilterLoaded(List<SearchConditionInfo.ListDTO> list) {
        if (!CommonUtils.isEmptyCollection(list)) {
            conditionLayout.setVisibility(View.VISIBLE);
            conditionAdapter.clearData();
            if (list.size() <= 2) {
                conditionAdapter.addItems(list);
            } else {
                conditionAdapter.addItem(list.get(0));
                conditionAdapter.addItem(list.get(1));
            }
        } else {
            conditionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public FilterData getFilterData() {
        if (filterTab != null) {
            return filterTab.getFilterData();
        }
        return null;
    }

    /**
     * Unit-returning wrapper called from the save-condition lambda. It and the bridges below let
     * the lambdas above return the value of a method call.
     */
    public Unit saveStateChanged(Boolean saved) {
        applySaveState(saved);
        return null;
    }

    /**
     * Called by the login callback in openConditionDetail with the tapped position.
     */
    public Unit conditionItemSelectedBridge(int position) {
        onConditionItemSelected(position);
        return null;
    }

    /**
     * Called by the login callback in onEnterpriseItemClick with the tapped row.
     */
    public Unit enterpriseDetailBridge(SearchEnterpriseInfo.ListDTO item) {
        openEnterpriseDetail(item);
        return null;
    }

    /**
     * Called by the login callback in onRiskStatClick with the risk entry and its company row.
     */
    public Unit riskStatBridge(SearchEnterpriseInfo.ListDTO.RiskStatsDTO riskStatsDTO, SearchEnterpriseInfo.ListDTO item) {
        openRiskStatScheme(riskStatsDTO, item);
        return null;
    }
}
