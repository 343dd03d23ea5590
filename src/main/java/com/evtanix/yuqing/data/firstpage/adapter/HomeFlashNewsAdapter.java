/*
 * Binds home flash news items into item_home_flash_news: a formatted time, a title, a digest and a
 * horizontal row of company tags. convert normalises the timestamp and formats it with
 * formatDisplayTime, hides blank text, and feeds the result of filterCompanies into a nested
 * HomeFlashNewsCompanyAdapter, which is created once per RecyclerView. Company taps travel from
 * that nested adapter through CompanyClickHandler to the listener stored by setOnCompanyClick,
 * which is read on every tap rather than captured when the handler is built.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany;
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsItem;
import com.evtanix.yuqing.utils.DateUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.Calendar;
import java.util.List;

public final class HomeFlashNewsAdapter extends BaseQuickAdapter<HomeFlashNewsItem, BaseViewHolder> {

    public static final Companion Companion = new Companion(null);

    private Function1<? super HomeFlashNewsCompany, Unit> companyClickListener;

    public HomeFlashNewsAdapter() {
        super(R.layout.item_home_flash_news);
    }

    /**
     * A null company_list is treated as empty. CompanyFilter drops companies without an
     * org id or a name, and OrgIdSelector maps each company to its org id for the
     * following step.
     */
    private final List<HomeFlashNewsCompany> filterCompanies(HomeFlashNewsItem homeFlashNewsItem) {
        List<HomeFlashNewsCompany> company_list = homeFlashNewsItem.getCompany_list();
        if (company_list == null) {
            company_list = CollectionsKt.emptyList();
        }
        // Steps run in this order: drop null entries, drop companies rejected by CompanyFilter,
        // then keep the first company for each trimmed org id. Because filtering comes before
        // deduplication, an entry with a blank name does not hide a later valid entry with the
        // same org id; " A1" and "A1" count as one.
        return kotlin.sequences.SequencesKt.toList(kotlin.sequences.SequencesKt.distinctBy(kotlin.sequences.SequencesKt.mapNotNull(kotlin.sequences.SequencesKt.filterNotNull(CollectionsKt.asSequence(company_list)), CompanyFilter.INSTANCE), OrgIdSelector.INSTANCE));
    }

    /**
     * Zero or negative input returns "". Otherwise the output depends on how the time relates to
     * now in the default time zone: another year gives year, month, day and time, the same day
     * gives only hours and minutes, and any other day this year gives month, day and time.
     */
    private final String formatDisplayTime(long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }
        Calendar displayCalendar = Calendar.getInstance();
        displayCalendar.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // The year check must come first because day-of-year alone repeats every year.
        if (displayCalendar.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            String formatTimestamp = DateUtils.formatTimestamp(timeMillis, "yyyy-MM-dd HH:mm");
            return formatTimestamp == null ? "" : formatTimestamp;
        }
        if (displayCalendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            String formatTimestamp2 = DateUtils.formatTimestamp(timeMillis, "HH:mm");
            return formatTimestamp2 == null ? "" : formatTimestamp2;
        }
        String formatTimestamp3 = DateUtils.formatTimestamp(timeMillis, "MM-dd HH:mm");
        return formatTimestamp3 == null ? "" : formatTimestamp3;
    }

    /**
     * Every item of this adapter reports view type 2.
     */
    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected int getDefItemViewType(int position) {
        return 2;
    }

    /**
     * Casts back to a plain Function1 so that CompanyClickHandler can invoke it with a
     * HomeFlashNewsCompany.
     */
    public final Function1<HomeFlashNewsCompany, Unit> getOnCompanyClick() {
        return (Function1<HomeFlashNewsCompany, Unit>) this.companyClickListener;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder holder, HomeFlashNewsItem homeFlashNewsItem) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(homeFlashNewsItem, "item");
        Long display_time = homeFlashNewsItem.getDisplay_time();
        // display_time wins. cur_timestamp is used only when display_time is null, and 0 is used
        // when both are null, which later formats as "".
        if (display_time == null && (display_time = homeFlashNewsItem.getCur_timestamp()) == null) {
            display_time = 0L;
        }
        // Values up to 99999999999 are taken as seconds, so 1700000000 becomes 1700000000000,
        // while a 13-digit millisecond value is left alone.
        long displayTime = display_time;
        // 秒级时间戳转为毫秒
        if (1 <= displayTime && displayTime <= 99999999999L) {
            displayTime *= 1000;
        }
        holder.setText(R.id.tvFlashTime, formatDisplayTime(displayTime));
        String title = homeFlashNewsItem.getTitle();
        String digestText = "";
        // A null title or digest becomes "" before setText; the visibility checks below still hide
        // blank text.
        if (title == null) {
            title = "";
        }
        holder.setText(R.id.tvFlashTitle, title);
        String digest = homeFlashNewsItem.getDigest();
        if (digest != null) {
            digestText = digest;
        }
        holder.setText(R.id.tvFlashDigest, digestText);
        View view = holder.getView(R.id.tvFlashTitle);
        String title2 = homeFlashNewsItem.getTitle();
        view.setVisibility(((!(title2 == null || StringsKt.isBlank(title2)) ? 0 : 1) ^ 1) != 0 ? View.VISIBLE : View.GONE);
        View digestView = holder.getView(R.id.tvFlashDigest);
        String digest2 = homeFlashNewsItem.getDigest();
        digestView.setVisibility(((!(digest2 == null || StringsKt.isBlank(digest2)) ? 0 : 1) ^ 1) != 0 ? View.VISIBLE : View.GONE);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvFlashCompanyTags);
        List<HomeFlashNewsCompany> filterCompanies = filterCompanies(homeFlashNewsItem);
        // The tag row hides when no company passes filterCompanies, but setList still runs with
        // the empty list.
        recyclerView.setVisibility(!filterCompanies.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        BaseQuickAdapter baseQuickAdapter = adapter instanceof HomeFlashNewsCompanyAdapter ? (HomeFlashNewsCompanyAdapter) adapter : null;
        // The nested adapter and its layout manager are built only when the RecyclerView has no
        // HomeFlashNewsCompanyAdapter yet; later binds of a recycled row just replace the list.
        if (baseQuickAdapter == null) {
            // 点击公司标签时转发给外部设置的监听
            final class CompanyClickHandler extends Lambda<Unit> implements Function1<HomeFlashNewsCompany, Unit> {
                CompanyClickHandler() {
                    super(1);
                }

                /**
                 * Always returns Unit.INSTANCE; a null listener turns the tap into a no-op.
                 */
                @Override
                public Unit invoke(HomeFlashNewsCompany company) {
                    Intrinsics.checkNotNullParameter(company, "company");
                    Function1<HomeFlashNewsCompany, Unit> listener = getOnCompanyClick();
                    if (listener != null) {
                        listener.invoke(company);
                    }
                    return Unit.INSTANCE;
                }
            }
            HomeFlashNewsCompanyAdapter homeFlashNewsCompanyAdapter = new HomeFlashNewsCompanyAdapter(new CompanyClickHandler());
            recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
            // Disabling nested scrolling and overscroll keeps the horizontal tag row out of the
            // parent's nested scroll and removes its overscroll effect.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.setAdapter(homeFlashNewsCompanyAdapter);
            baseQuickAdapter = homeFlashNewsCompanyAdapter;
        }
        baseQuickAdapter.setList(filterCompanies);
        // Resets the horizontal scroll so a recycled row shows the new item from its first tag.
        recyclerView.scrollToPosition(0);
    }

    /**
     * Accepts null, which turns company taps into no-ops.
     */
    public final void setOnCompanyClick(Function1<? super HomeFlashNewsCompany, Unit> listener) {
        this.companyClickListener = listener;
    }

    /**
     * Has no members; the marker-taking constructor only forwards to the private one for the
     * static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * 机构 id 为空，或股票名与机构名都为空的公司被过滤掉
     */
    static final class CompanyFilter extends Lambda<HomeFlashNewsCompany> implements Function1<HomeFlashNewsCompany, HomeFlashNewsCompany> {
        /**
         * Shared stateless instance passed to mapNotNull; returning null there removes the
         * company.
         */
        public static final CompanyFilter INSTANCE = new CompanyFilter();

        CompanyFilter() {
            super(1);
        }

        /**
         * Trims the org id and the names before testing them. stock_name is preferred, and
         * org_name is checked only when the trimmed stock name is empty; for example, stock " "
         * with org name "X" and org id "A1" is kept. The original, untrimmed object is returned.
         */
        @Override
        public final HomeFlashNewsCompany invoke(HomeFlashNewsCompany homeFlashNewsCompany) {
            Intrinsics.checkNotNullParameter(homeFlashNewsCompany, "company");
            String orgId = homeFlashNewsCompany.getOrg_id();
            String trimmedOrgId = orgId == null ? "" : StringsKt.trim((CharSequence) orgId).toString();
            String stockName = homeFlashNewsCompany.getStock_name();
            String displayName = stockName == null ? "" : StringsKt.trim((CharSequence) stockName).toString();
            if (displayName.length() == 0) {
                String orgName = homeFlashNewsCompany.getOrg_name();
                displayName = orgName == null ? "" : StringsKt.trim((CharSequence) orgName).toString();
            }
            if (trimmedOrgId.length() == 0 || displayName.length() == 0) {
                return null;
            }
            return homeFlashNewsCompany;
        }
    }

    static final class OrgIdSelector extends Lambda<String> implements Function1<HomeFlashNewsCompany, String> {
        public static final OrgIdSelector INSTANCE = new OrgIdSelector();

        OrgIdSelector() {
            super(1);
        }

        /**
         * The key is the trimmed org id, which is never empty here because CompanyFilter already
         * dropped such entries; distinctBy keeps the first company for each key.
         */
        @Override
        public final String invoke(HomeFlashNewsCompany homeFlashNewsCompany) {
            Intrinsics.checkNotNullParameter(homeFlashNewsCompany, "it");
            String orgId = homeFlashNewsCompany.getOrg_id();
            return orgId == null ? null : StringsKt.trim((CharSequence) orgId).toString();
        }
    }
}
