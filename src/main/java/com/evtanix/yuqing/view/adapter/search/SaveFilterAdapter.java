/*
 * Lists saved search filters, one row per saved condition, with a name, save time, push-record
 * entry, push switch and a collapsible strip of filter labels. Rows work in two modes. In normal
 * mode a tap reopens the saved filter as a search. In manage mode a tap toggles a checkbox, and
 * the adapter keeps the inherited pendingItems list in step with each item's check flag and
 * reports every change to SelectionListener. The push switch is toggled by hand in a touch
 * handler, and the change is reported to itemClickListener. Each ContentDTO keeps maxLines,
 * loadmoreUp and loadmoreIsShow on itself, so a row's expanded or collapsed label state survives
 * rebinding and scrolling.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.filter.NotificationSwitchChecker;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.activity.search.ConditionPushRecordActivity;
import com.evtanix.yuqing.view.activity.search.SearchActivity;
import com.evtanix.yuqing.view.activity.setting.NotificationSettingActivity;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.customview.FlowLayout;
import com.evtanix.yuqing.view.dialog.MessageDialog;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

import kotlin.Unit;

import java.util.List;

public class SaveFilterAdapter extends RecyclerAdapter<SearchConditionInfo.ListDTO> {
    /**
     * When true, checkboxes are shown, a row tap toggles selection instead of opening a search,
     * and the load-more button does nothing.
     */
    private boolean manageMode;

    private SelectionListener<SearchConditionInfo.ListDTO> selectionListener;//多选监听回调
    private RecyclerAdapter.ItemClickListener itemClickListener; //点击监听回调
    private String source;//来源标识，打开推送记录页面时传入
    /**
     * The row whose condition id equals this value gets the bg_save_filter_item_top background.
     * Every other row gets plain white.
     */
    private String conditionId;//点击保存的筛选时，用于标记条目的

    public SaveFilterAdapter(String str) {
        super(R.layout.item_save_filter);
        source = str;
    }

    // 打开推送通知设置页面
    static Unit openNotificationSettings(RecyclerViewHolder holder) {
        NotificationSettingActivity.start(holder.getContext(), "COMPANY_SEARCH_SUBSCRIBE");
        return null;
    }

    /**
     * Every view is reset on each bind, including visibility, images and listeners, so a recycled
     * row carries nothing over from the item it last showed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindItem(final RecyclerViewHolder holder, final int position, SearchConditionInfo.ListDTO listDTO) {
        final SearchConditionInfo.ListDTO.ContentDTO contentBeans = listDTO.getContent();
        holder.setText(R.id.name, listDTO.getTitle());

        SwitchCompat push_open = (SwitchCompat) holder.findView(R.id.push_open);
        push_open.setChecked(listDTO.is_subscribe());
        // A touch listener is used instead of a checked-change listener, so setChecked above,
        // during binding, never reaches itemClickListener.
        push_open.setOnTouchListener((v, event) -> onSwitchTouch(push_open, holder, position, v, event));

        bindFilterLabels(holder, contentBeans);

        // The vip_status badge depends only on the session's membership, not on the item, so every
        // row shows it or every row hides it.
        if (UserSession.isCommonMember()) {
            holder.findView(R.id.vip_status).setVisibility(View.VISIBLE);
        } else {
            holder.findView(R.id.vip_status).setVisibility(View.GONE);
        }
        holder.setText(R.id.time, "保存时间：" + listDTO.getUpdate_time());
        // push_record and no_push_record are exact opposites, so exactly one of the two is
        // visible.
        holder.findView(R.id.push_record).setVisibility(listDTO.has_push_record() ? View.VISIBLE : View.GONE);
        holder.findView(R.id.no_push_record).setVisibility(listDTO.has_push_record() ? View.GONE : View.VISIBLE);
        holder.findView(R.id.checkboxlayout).setBackgroundResource(
                TextUtils.equals(conditionId, listDTO.getCondition_id())
                        ? R.drawable.bg_save_filter_item_top : R.color.main_front_color_ffffff);


        holder.findView(R.id.push_record).setOnClickListener(v -> onPushRecordClick(holder, listDTO, v));
        ImageView checkbox = (ImageView) holder.findView(R.id.checkbox);
        checkbox.setVisibility(manageMode ? View.VISIBLE : View.GONE);
        checkbox.setImageResource(listDTO.isCheck() ? R.drawable.zixuan_del_red_checked : R.drawable.zixuan_checkbox_style);
        // The row click listener is set again on each bind. It works from the position the base
        // adapter passes in, not from the position captured here.
        setOnItemClickListener(position1 -> onItemClick2(holder, position1));
    }

    /**
     * Only ACTION_DOWN counts, so the switch flips once per press. Returning true for
     * every event keeps the built-in toggle from flipping it a second time. With no
     * itemClickListener the touch is swallowed and the switch stays as it is.
     */
    private boolean onSwitchTouch(SwitchCompat pushOpenSwitch, RecyclerViewHolder recyclerViewHolder, int position,
                                  View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (itemClickListener != null) {
                // The warning dialog appears only when the switch is being turned on while all
                // notification switches are off. Turning a switch off never shows it.
                if (!pushOpenSwitch.isChecked() && NotificationSwitchChecker.allSwitchesOff) {
                    BaseDialog messageDialog = MessageDialog.createBuilder().setTitle(
                                    ResourceUtils.getString2(R.string.open_push_dialog_title))
                            .setMessage(ResourceUtils.getString2(R.string.open_push_msg))
                            .setMessageColor(R.color.text_one_color_D1000000)
                            .setCancelText(ResourceUtils.getString2(R.string.cancel))
                            .setCancelColor(R.color.text_two_color_85000000)
                            .setConfirmText(ResourceUtils.getString2(R.string.open_push_pos_text))
                            .setConfirmColor(R.color.color_F0330D)
                            .setConfirmAction(() -> openNotificationSettings(recyclerViewHolder))
                            .build();
                    // The dialog needs a FragmentManager, so it is shown only when the row's
                    // context is an AppCompatActivity. Otherwise it is skipped silently.
                    if (recyclerViewHolder.getContext() instanceof AppCompatActivity) {
                        messageDialog.show(((AppCompatActivity) recyclerViewHolder.getContext())
                                .getSupportFragmentManager(), "MessageDialog");
                    }
                }
                // The switch is flipped and reported even when the dialog is shown, so the dialog
                // only prompts the user and does not block the toggle.
                pushOpenSwitch.setChecked(!pushOpenSwitch.isChecked());
                itemClickListener.onItemClick(pushOpenSwitch, position);
            }
        }
        return true;
    }

    private void onPushRecordClick(RecyclerViewHolder holder, SearchConditionInfo.ListDTO listDTO, View view) {
        // The record page opens only when RateLimiter.tryPass(1000L) lets the tap through. A tap
        // it rejects is dropped, not queued.
        if (RateLimiter.tryPass(1000L)) {
            ConditionPushRecordActivity.start(holder.getContext(), listDTO, source);
        }
    }

    private void onItemClick2(RecyclerViewHolder holder, int i) {
        // This guards against a position that no longer exists, for example after the list shrank
        // before the click was delivered.
        if (data.size() <= i)
            return;
        SearchConditionInfo.ListDTO item = data.get(i);
        if (RateLimiter.allow()) {
            if (manageMode) {
                item.setCheck(!item.isCheck());
                // A newly checked item that is not yet pending is added. In every other case the
                // item is removed, so an unchecked item leaves pendingItems.
                if (item.isCheck() && !pendingItems.contains(item)) {
                    pendingItems.add(item);
                } else {
                    pendingItems.remove(item);
                }
                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(pendingItems, isAllChecked());
                }
                // The whole list is refreshed because isAllChecked may have changed the state of a
                // select-all control outside this row.
                notifyDataSetChanged();
            } else {
                // A source of ADVANCED_SEARCH reopens the saved content straight as an
                // advanced-search result. Any other source starts SearchActivity with the content
                // in the "filter" extra.
                if (TextUtils.equals(source, "ADVANCED_SEARCH")) {
                    AppNavigator.openAdvancedSearchResult(holder.getContext(), item.getContent(), true);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("filter", item.getContent());
                    intent.setClass(holder.getContext(), SearchActivity.class);
                    holder.getContext().startActivity(intent);
                }
            }
        }
    }


    /**
     * The title text is shown only when prefix is non-empty. Callers pass the prefix only for the
     * first label.
     */
    private void addLabel(RecyclerViewHolder recyclerViewHolder, String labelText, FlowLayout flowLayout, String prefix) {
        // The view is inflated with the FlowLayout as parent, so its layout params fit it, but
        // with attachToRoot false. It is then added explicitly below.
        View labelView = LayoutInflater.from(recyclerViewHolder.getContext()).inflate(R.layout.item_save_flex, flowLayout, false);
        TextView textView = labelView.findViewById(R.id.tvLabel);
        TextView tvTitle = labelView.findViewById(R.id.save_item_title);
        tvTitle.setVisibility(CommonUtils2.isEmptyText(prefix) ? View.GONE : View.VISIBLE);
        if (!CommonUtils2.isEmptyText(prefix)) {
            tvTitle.setText(prefix);
        }
        textView.setText(labelText);
        flowLayout.addView(labelView);
    }

    /**
     * Labels are added in a fixed order: keyword, cities, industries, then each extra filter
     * value. The prefix is cleared after the first added label, so only the first one carries it.
     * For example, with no keyword but cities selected, the city label shows the prefix.
     */
    private void addFilterLabels(RecyclerViewHolder holder, SearchConditionInfo.ListDTO.ContentDTO content, FlowLayout layout) {
        String selectedPrefix = buildSelectedPrefix(content);
        String keywordText = SearchFilterUtils.getKeywordText(content.getParams(), true);
        if (!CommonUtils2.isEmptyText(keywordText)) {
            addLabel(holder, keywordText, layout, selectedPrefix);
            selectedPrefix = null;
        }
        if (!CommonUtils2.isEmptySelection(content.getSelectedCitys())) {
            addLabel(holder, SearchFilterUtils.joinCityNames(content.getSelectedCitys()), layout, selectedPrefix);
            selectedPrefix = null;
        }
        if (!CommonUtils2.isEmptySelection(content.getSelectedIndustry())) {
            addLabel(holder, SearchFilterUtils.joinIndustryNames(content.getSelectedIndustry()), layout, selectedPrefix);
            selectedPrefix = null;
        }
        if (!CommonUtils2.isEmptySelection(content.getSelectedMoreFilter())) {
            for (String filterValue : SearchFilterUtils.buildDisplayValues(content.getSelectedMoreFilter())) {
                addLabel(holder, filterValue, layout, selectedPrefix);
                selectedPrefix = null;
            }
        }
    }


    private void bindFilterLabels(RecyclerViewHolder holder, SearchConditionInfo.ListDTO.ContentDTO content) {
        FlowLayout flowLayout = (FlowLayout) holder.findView(R.id.flbox_label_save_filter);
        // A row with no filter content of any kind gets an empty, hidden strip. Returning early
        // here also leaves the load-more button untouched.
        if (content == null || (CommonUtils2.isEmptySelection(content.getSelectedCitys())
                && CommonUtils2.isEmptySelection(content.getSelectedIndustry())
                && CommonUtils2.isEmptySelection(content.getSelectedMoreFilter())
                && !SearchFilterUtils.hasKeyword(content))) {
            flowLayout.removeAllViews();
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setHorizontalSpacing(ScreenUtils.dp2px(MainApplication.getApplication(), 5.0F));
        flowLayout.removeAllViews();
        // Restores the line limit stored on the content, so a row expanded earlier stays expanded
        // after it is rebound.
        flowLayout.setMaxLines(content.maxLines);
        AppCompatImageButton loadMoreButton = (AppCompatImageButton) holder.findView(R.id.load_more);
        loadMoreButton.setOnClickListener(v -> onLoadMoreClick(flowLayout, content, loadMoreButton, holder, v));
        loadMoreButton.setVisibility(content.loadmoreIsShow ? View.VISIBLE : View.GONE);
        loadMoreButton.setImageResource(content.loadmoreUp ? R.drawable.show_history_up : R.drawable.show_history_down);
        // The overflow callback also records loadmoreIsShow on the content, so the next bind can
        // show the button at once, before the layout has measured again.
        flowLayout.setonEvent(isOverFlow -> {
            loadMoreButton.setVisibility(isOverFlow ? View.VISIBLE : View.GONE);
            content.loadmoreIsShow = isOverFlow;
        });
        // Labels are added last, after the line limit and the overflow callback are in place, so
        // the layout checks for overflow against the current limit.
        addFilterLabels(holder, content, flowLayout);
    }

    /**
     * Counts each non-empty city selection, industry selection and keyword as one, but counts
     * every extra filter on its own. For example, cities set, two extra filters and a keyword give
     * 1 + 2 + 1 = 4, which produces "已选(4)：". A count of 0 gives the form without a number.
     */
    private String buildSelectedPrefix(SearchConditionInfo.ListDTO.ContentDTO content) {
        int selectedCount = 0;
        if (!CommonUtils2.isEmptySelection(content.getSelectedCitys())) {
            selectedCount++;
        }
        if (!CommonUtils2.isEmptySelection(content.getSelectedMoreFilter())) {
            selectedCount += content.getSelectedMoreFilter().size();
        }
        if (!CommonUtils2.isEmptySelection(content.getSelectedIndustry())) {
            selectedCount++;
        }
        if (!CommonUtils2.isEmptyText(content.getKeyword()) || content.getParams() != null
                && (!CommonUtils2.isEmptyCollection(content.getParams().getKeywords()) || !CommonUtils2.isEmptyText(content.getParams().getKeyword()))) {
            selectedCount++;
        }
        return selectedCount > 0 ? "已选(" + selectedCount + ")：" : "已选：";
    }

    /**
     * Toggles between a collapsed limit of 2 lines and an expanded limit of 20. The state is
     * written onto the content so it survives rebinding.
     */
    private void onLoadMoreClick(FlowLayout flowLayout, SearchConditionInfo.ListDTO.ContentDTO contentDTO,
                                 AppCompatImageButton appCompatImageButton, RecyclerViewHolder recyclerViewHolder, View view) {
        if (manageMode)
            return;
        // Only a limit of exactly 2 counts as collapsed, so any other value, such as 20, collapses
        // on the next click.
        if (flowLayout.getMaxLines() == 2) {
            contentDTO.loadmoreUp = true;
            contentDTO.maxLines = 20;
            appCompatImageButton.setImageResource(R.drawable.show_history_up);
            flowLayout.removeAllViews();
            flowLayout.setMaxLines(contentDTO.maxLines);
        } else {
            contentDTO.loadmoreUp = false;
            appCompatImageButton.setImageResource(R.drawable.show_history_down);
            flowLayout.removeAllViews();
            flowLayout.setMaxLines(2);
            contentDTO.maxLines = 2;
        }
        // The labels must be added again because both branches cleared the layout.
        addFilterLabels(recyclerViewHolder, contentDTO, flowLayout);
    }

    /**
     * Sets every item's flag, then rebuilds pendingItems to match, holding all of the items or
     * none. It reports through the listener and redraws.
     */
    public void selectAll(boolean flag) {
        for (SearchConditionInfo.ListDTO dataBean : this.data) {
            dataBean.setCheck(flag);
        }
        if (flag) {
            this.pendingItems.clear();
            this.pendingItems.addAll(this.data);
        } else {
            this.pendingItems.clear();
        }
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionChanged(this.pendingItems, isAllChecked());
        }
        this.notifyDataSetChanged();
    }

    public void setConditionId(String id) {
        this.conditionId = id;
    }

    /**
     * The selection is cleared even when the mode does not change. selectAll(false) also redraws,
     * which shows or hides the checkboxes for the new mode.
     */
    public void setManageMode(boolean z) {
        if (manageMode != z) {
            manageMode = z;
        }
        pendingItems.clear();
        selectAll(false);
    }

    public void setSelectionListener(SelectionListener<SearchConditionInfo.ListDTO> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemClickListener(RecyclerAdapter.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns the index of the first row with a matching condition id, or -1 when the id is not
     * found or the data is empty.
     */
    public int findPositionById(String conditionId) {
        if (!CommonUtils2.isEmptyCollection(data)) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i).getCondition_id(), conditionId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns true for an empty list, because there is no unchecked item to find.
     */
    public boolean isAllChecked() {
        for (SearchConditionInfo.ListDTO dataBean : this.data) {
            if (!dataBean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The list passed is the adapter's own pendingItems, not a copy. The boolean is the result of
     * isAllChecked at the moment of the change.
     */
    public interface SelectionListener<T> {
        void onSelectionChanged(List<T> list, boolean z);
    }
}
