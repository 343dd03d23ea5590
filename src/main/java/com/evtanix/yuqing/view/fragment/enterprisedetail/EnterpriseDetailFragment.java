/*
 * Shows one enterprise's detail page: a vertical list built from the presenter's dataList, a
 * horizontal guide strip of section shortcuts kept in step with the list's scroll position, a
 * bottom question bar that opens a chat, and dialogs for sharing, invoices, monitoring groups,
 * labels and extra data. onCreate reads the org id and action type from the arguments, and the
 * presenter is then asked to load. The presenter drives the view back through public methods such
 * as onDataLoaded, showContentState, refreshAdapters and scrollToGuideItem. Shared flags
 * coordinate the pieces: scrollLocked stops guide syncing during guide-triggered jumps, and
 * needRefresh defers a monitor-state refresh to the next onResume.
 */
package com.evtanix.yuqing.view.fragment.enterprisedetail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.EnterpriseBasicInfo;
import com.evtanix.yuqing.bean.EnterpriseEexternalInfo;
import com.evtanix.yuqing.bean.InvoiceInfo;
import com.evtanix.yuqing.bean.search.GroupInfo;
import com.evtanix.yuqing.bean.user.Restriction;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.MonitorHelper;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.ShareHelper;
import com.evtanix.yuqing.utils.ShareInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.utils.monitor.PageLoadRecorder;
import com.evtanix.yuqing.utils.monitor.PageLoadReporter;
import com.evtanix.yuqing.utils.remoteconfig.EnterExtraConfigManager;
import com.evtanix.yuqing.view.activity.enterprise.EnterLongPicActivity;
import com.evtanix.yuqing.view.adapter.EnterpriseDetailAdapter;
import com.evtanix.yuqing.view.adapter.enterdetail.HeaderGuideAdapter;
import com.evtanix.yuqing.view.aime.ChatLauncher;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.base.BaseMVPFragment;
import com.evtanix.yuqing.view.dialog.InvoiceDialog;
import com.evtanix.yuqing.view.dialog.MailDialog;
import com.evtanix.yuqing.view.dialog.enterprise.EnterPriseIconDialog;
import com.evtanix.yuqing.view.dialog.enterprise.EnterShareDialog;
import com.evtanix.yuqing.view.dialog.enterprise.EnterpriseCommonAlertDialog;
import com.evtanix.yuqing.view.dialog.enterprise.EnterpriseExtraDialog;
import com.evtanix.yuqing.view.dialog.enterprise.EnterpriseInfoPopup;
import com.evtanix.yuqing.view.dialog.enterprise.EnterpriseMonitorPopup;
import com.evtanix.yuqing.view.dialog.enterprise.SelectGroupDialog;
import com.evtanix.yuqing.widget.BottomBarLayout;
import com.evtanix.yuqing.widget.HomeSideFloatView;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pairs this view with EnterpriseDetailPresent through BaseMVPFragment; getPresenter() owns
 * allItems, financialUrl, updateTime and the guide list used below.
 */
public class EnterpriseDetailFragment extends BaseMVPFragment<EnterpriseDetailFragment, EnterpriseDetailPresent> {
    private ExtendedRecyclerView recycleView;
    private EnterpriseDetailAdapter enterpriseAdapter;
    private TextView footText;
    // Set when the monitor popup leaves the page, so monitor state is refreshed on resume
    private boolean needRefresh = false;
    /**
     * Filled from the arguments in onCreate, with an empty string when the key is absent; several
     * handlers skip their work while it is empty.
     */
    private String orgId;
    private FrameLayout placeHolder;
    private RecyclerView guideRecycler;
    private LinearLayout guideLayout;
    private HeaderGuideAdapter headerGuideAdapter;
    private LinearLayoutManager layoutManager;
    private BottomBarLayout bottomBar;
    /**
     * Created on the first extra click and reshown afterwards; dismissed when an event with code 0
     * or 4 reloads the page.
     */
    private EnterpriseExtraDialog extraDialog;
    /**
     * Kept so a second group dialog is not opened while this one is still undismissed.
     */
    private SelectGroupDialog groupDialog;
    private EnterShareDialog shareDialog;
    private String companyName;
    /**
     * Null unless setShareInfo received an object with a non-empty share URL; shareEnterprise does
     * nothing while it is null.
     */
    private ShareInfo shareInfo;
    // Suppresses guide syncing while a guide click scrolls the list
    private boolean scrollLocked = false;
    /**
     * Defaults to 0 when absent from the arguments and is only passed through to
     * EnterpriseDetailAdapter.
     */
    private int actionType = 0;
    private HomeSideFloatView sideFloatView;

    /**
     * Stores both values in the arguments bundle under the keys onCreate reads back, so they are
     * restored when the system recreates the fragment.
     */
    public static EnterpriseDetailFragment newInstance(String orgId, int actionType) {
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        bundle.putInt("actionType", actionType);
        EnterpriseDetailFragment enterpriseDetailFragment = new EnterpriseDetailFragment();
        enterpriseDetailFragment.setArguments(bundle);
        return enterpriseDetailFragment;
    }

    @Override
    protected void initData() {
        super.initData();
        // Passes the argument org id; it stays null if the fragment was created without arguments.
        getPresenter().loadAll(orgId);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with each new view, pairing with the unregister in onDestroyView, so a view
        // recreated without onCreate (as from the back stack) receives events again.
        EventBus.register(this);
        View inflate = inflater.inflate(R.layout.fragment_enterprise_detail, container, false);
        recycleView = inflate.findViewById(R.id.recycleView);
        guideRecycler = inflate.findViewById(R.id.enter_guide_recycle);
        guideLayout = inflate.findViewById(R.id.enter_guide_recycle_layout);
        // The guide strip scrolls horizontally and is backed by the presenter's guide list, which
        // refreshAdapters pushes again after changes.
        guideRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        headerGuideAdapter = new HeaderGuideAdapter(mContext, getPresenter().getCurrentGonggeLists());
        headerGuideAdapter.setOnItemClickListener((adapter, view1, position) -> onGuideItemClick(adapter, view1, position));
        guideRecycler.setAdapter(headerGuideAdapter);
        placeHolder = inflate.findViewById(R.id.flPlaceHolder);
        sideFloatView = inflate.findViewById(R.id.flSideFloat);
        // The adapter receives the presenter's dataList itself, so refreshAdapters only needs
        // notifyDataSetChanged; the four lambdas route row clicks back to this fragment's
        // handlers.
        enterpriseAdapter = new EnterpriseDetailAdapter(
                mContext,
                orgId,
                getPresenter().allItems,
                actionType,
                (view, info) -> onBasicInfoClick(view, info),
                (view, info) -> onExternalInfoClick(view, info),
                (view, info) -> onExtraClick(view, info)
        );
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        // Inflated with the list as parent but not attached, so its layout params resolve against
        // the list; onDataLoaded shows its text only when there is data.
        View footView = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_detail_footview, recycleView, false);
        footText = footView.findViewById(R.id.tvFoot);
        recycleView.setAdapter(enterpriseAdapter);
        recycleView.addFooterView(footView);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When the list comes to rest with its last row visible, the last guide entry
                    // is selected even if its section cannot reach the top; e.g. with 6 guide
                    // entries, index 5 is selected and the strip scrolls to it.
                    if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                        getPresenter().selectGonggeItem(getPresenter().getCurrentGonggeLists().size() - 1);
                        scrollToGuideItem(getPresenter().getCurrentGonggeLists().size() - 1);
                    }
                    // The side float view slides out during scrolling and back in once scrolling
                    // stops.
                    if (sideFloatView != null) {
                        sideFloatView.slideIn();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Skipped while a guide click is driving the scroll, so the jump does not reselect
                // guide entries as rows pass under the bar.
                if (!scrollLocked) {
                    updateGuideVisibility();
                }
                // Only vertical movement hides the float view; layout passes that report dy of 0
                // leave it in place.
                if (dy != 0 && sideFloatView != null) {
                    sideFloatView.slideOut();
                }
            }
        });
        initBottomBar(inflate);
        // Marks creation time; onDataLoaded records the content time and reports the load for
        // TYPE_MAIN only.
        PageLoadRecorder.recordPageTime("enterdetail-page", "pageCreatedTime");
        return inflate;
    }

    private void initBottomBar(View root) {
        bottomBar = root.findViewById(R.id.bottomBar);
        // Every question emitted by the bar goes to openAimeChat, which does nothing until
        // ConfigHolder.config is set.
        bottomBar.setOnBottomBarClickListener(query -> openAimeChat(query));
    }

    public void setShareInfo(ShareInfo shareInfo, String name) {
        this.companyName = name;
        // Keeps null instead of an object lacking a share URL; the name is stored regardless and
        // is also used by the page-view report and the bottom bar text.
        this.shareInfo = (shareInfo == null || CommonUtils2.isEmpty(shareInfo.getShare_url())) ? null : shareInfo;
    }

    public void shareEnterprise() {
        ShareInfo shareInfo;
        // Also returns when ClickThrottle rejects the tap, so rapid taps neither open the dialog
        // nor report the share twice.
        if (this.shareInfo == null || CommonUtils2.isEmpty(this.shareInfo.getShare_url()) || !SafeClickUtil.canClick()) {
            return;
        } else {
            shareInfo = this.shareInfo;
        }
        // Marks the info as an organization share and stamps the current id and company name on
        // the stored object before the dialog is built.
        shareInfo.set_org("1");
        this.shareInfo.setId(orgId);
        this.shareInfo.setName(companyName);
        showShareDialog(this.shareInfo, "企业详情-" + companyName, "覆盖2亿企业信息,免费查企业查股东查关系,快来体验!");
        HashMap<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        EventTracker.trackClickWithSource(TrackingKeys.TOP_SHARE, params);
    }

    public void showShareDialog(ShareInfo shareInfo, String title, String content) {
        // A share dialog still on screen is left as it is rather than stacking another one.
        if (shareDialog != null && !shareDialog.isNotShowing()) {
            return;
        }
        // The share link is the base URL from BaseUrlProvider joined directly to share_url, with
        // no separator added here.
        shareDialog = EnterShareDialog.newInstance(
                ShareHelper.getShareImage(shareInfo),
                ServerEnv.getApiHost() + shareInfo.getShare_url(),
                ShareHelper.getShareTitle(title, shareInfo),
                ShareHelper.getShareContent(content, shareInfo),
                getPresenter().updateTime,
                shareInfo
        );
        // A refresh request from the dialog asks the presenter to update this org's data.
        shareDialog.setUpdateAction(() -> reloadEnterpriseData());
        shareDialog.setCancelAction(() -> openLongPicture());
        // Shown on the activity's fragment manager, so context must be a FragmentActivity or the
        // cast throws.
        shareDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "EnterShareDialog");
    }

    /** Draws every row of the detail list into one picture and opens its preview with the share row. */
    private Unit openLongPicture() {
        int width = recycleView.getWidth();
        if (enterpriseAdapter == null || width <= 0) {
            return Unit.INSTANCE;
        }
        ArrayList<View> rows = new ArrayList<>();
        int height = 0;
        for (int i = 0; i < enterpriseAdapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = enterpriseAdapter.createViewHolder(recycleView, enterpriseAdapter.getItemViewType(i));
            enterpriseAdapter.bindViewHolder(holder, i);
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            holder.itemView.layout(0, 0, width, holder.itemView.getMeasuredHeight());
            rows.add(holder.itemView);
            height += holder.itemView.getMeasuredHeight();
        }
        Bitmap picture = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        for (View row : rows) {
            row.draw(canvas);
            canvas.translate(0, row.getHeight());
        }
        File file = FileUtils.createAppFile(mContext, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            EnterLongPicActivity.Companion.start(mContext, file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    public void showInvoiceDialog(String orgId, Restriction restriction, InvoiceInfo invoiceInfo) {
        // A null invoice shows nothing.
        if (invoiceInfo != null) {
            InvoiceDialog.newInstance(orgId, restriction, invoiceInfo).show(getChildFragmentManager(), "InvoiceDialog");
        }
    }

    /**
     * With show true the list is revealed unless the scene container is visible, and only
     * TYPE_MAIN also shows the bottom bar and hides the placeholder; show false hides list and
     * bar, shows the placeholder and starts the loading indicator.
     */
    public void showContentState(boolean show, int type) {
        if (show) {
            if (!isSceneShowing()) {
                recycleView.setVisibility(View.VISIBLE);
                if (type == EnterpriseDetailPresent.STATE_SUCCESS) {
                    updateBottomBar(true);
                    placeHolder.setVisibility(View.GONE);
                }
            }
            return;
        }
        placeHolder.setVisibility(View.VISIBLE);
        recycleView.setVisibility(View.GONE);
        updateBottomBar(false);
    }

    @Override
    public void showErrorView(int errorType, String errorMsg, ViewGroup layout, Function0<Unit> retryAction) {
        super.showErrorView(errorType, errorMsg, layout, retryAction);
        // Hides the placeholder after the base class has shown the error view.
        placeHolder.setVisibility(View.GONE);
    }

    public void showSelectGroupDialog(GroupInfo groupInfo, EnterpriseBasicInfo enterpriseBasicInfo) {
        if (groupDialog != null && !groupDialog.isNotShowing()) {
            return;
        }
        // Reads fields of enterpriseBasicInfo directly, so callers must pass a non-null info.
        groupDialog = SelectGroupDialog.create(groupInfo, orgId, enterpriseBasicInfo.enterprise_name, enterpriseBasicInfo.dynamic_monitor_info);
        // Only a result reporting active monitoring triggers a refresh of the monitor state.
        groupDialog.setGroupCallback(isMonitoring -> handleMonitorRefresh(isMonitoring));
        groupDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "SelectGroupDialog");
    }

    public void onDataLoaded(int mode) {
        showContentState(true, mode);
        // Extra data is requested after every load, whatever the mode.
        getPresenter().mergeItems();
        if (!getPresenter().allItems.isEmpty()) {
            if (!TextUtils.isEmpty(getPresenter().financialUrl)) {
                // The web view is created once and reused; later loads only load the URL again,
                // and onStop destroys it when the activity is finishing.
                if (enterpriseAdapter.webView == null) {
                    enterpriseAdapter.webView = new HXJsBridgeWebView(mContext);
                }
                enterpriseAdapter.webView.loadUrl(getPresenter().financialUrl);
            }
            // The footer text appears only when the list has data.
            footText.setVisibility(View.VISIBLE);
        } else {
            footText.setVisibility(View.GONE);
        }
        if (mode == EnterpriseDetailPresent.STATE_SUCCESS) {
            PageLoadRecorder.recordPageTime("enterdetail-page", "pageContentLoadedTime");
            PageLoadReporter.reportPageLoadByName("enterdetail-page");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to an empty id and action type 0.
            orgId = bundle.getString("orgId", "");
            actionType = bundle.getInt("actionType", 0);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.unregister(this);
        if (bottomBar != null) {
            // Stops the bar's text switcher and resets the float view before the base class tears
            // the view down.
            bottomBar.stopSwitcher();
        }
        if (sideFloatView != null) {
            sideFloatView.resetPosition();
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent eventMessage) {
        RouterLogger.getInstance().d(TAG, "onMessageEvent " + eventMessage.type);
        if (getView() == null) {
            return;
        }
        int eventType = eventMessage.type;
        // Codes 0 and 4 reload the whole page and dismiss the extra dialog if one was ever
        // created; code 9 reloads only the extra data; any other code is ignored.
        if (eventType == 0 || eventType == 4) {
            getPresenter().loadAll(orgId);
            BaseDialog baseDialog = this.extraDialog;
            if (baseDialog != null) {
                baseDialog.dismiss();
                return;
            }
            return;
        }
        if (eventType == 9) {
            getPresenter().mergeItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume with whatever company name setShareInfo has stored so far,
        // which is null before the first call.
        reportPageView();
        // needRefresh is set by the monitor popup's monitor and dynamic actions; the refresh runs
        // once on return and the flag is cleared.
        if (needRefresh && !CommonUtils2.isEmpty(orgId)) {
            getPresenter().reloadBasicInfo(orgId);
            needRefresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The web view is torn down only when the activity is finishing; an ordinary stop, such as
        // moving to the background, keeps it.
        if (getActivity() == null || !getActivity().isFinishing()) {
            return;
        }
        EnterpriseDetailAdapter enterpriseDetailAdapter = this.enterpriseAdapter;
        if (enterpriseDetailAdapter != null) {
            destroyWebView(enterpriseDetailAdapter.webView);
        }
    }

    private void onGuideItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        try {
            if (!SafeClickUtil.canClick()) {
                return;
            }
            // Locks guide syncing so onScrolled does not override the clicked selection; the lock
            // is lifted 100 ms later by unlockScroll.
            scrollLocked = true;
            int targetPosition = getPresenter().indexOfGonggeList(headerGuideAdapter.getItem(position));
            // A target of 0 or a position past the adapter's end is not scrolled to; only the
            // guide selection changes.
            if (targetPosition > 0 && enterpriseAdapter.getItemCount() > targetPosition) {
                if (layoutManager != null) {
                    int offset = 0;
                    if (guideLayout != null) {
                        // Offsetting by the guide bar's height puts the section just below the bar
                        // instead of under it; e.g. a 120 px bar places the row's top at y = 120.
                        offset = guideLayout.getHeight();
                    }
                    layoutManager.scrollToPositionWithOffset(targetPosition, offset);
                }
            }
            GlobalHandler.postDelay(() -> unlockScroll(), 100L);
            // Selection uses the clicked guide index whether or not a scroll took place.
            getPresenter().selectGonggeItem(position);
        } catch (Exception e) {
        }
    }

    private void unlockScroll() {
        this.scrollLocked = false;
    }

    private void onBasicInfoClick(View view, EnterpriseBasicInfo info) {
        if (view.getId() == R.id.tvIntroduction) {
            // Copies the introduction list so the delayed popup receives the entries present at
            // click time.
            ArrayList intros = new ArrayList<>(info.enterprise_introduction_list);
            // Scrolls to the top first and waits 100 ms so the anchor view has a settled position
            // when the popup opens.
            recycleView.smoothScrollToPosition(0);
            recycleView.postDelayed(() -> showIntroductionDialog(view, intros), 100L);
            EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, orgId, "简介详情");
        } else if (view.getId() == R.id.tvMail) {
            if (!CommonUtils2.isEmpty(info.email)) {
                MailDialog.newInstance(info.email, "复制邮箱").show(getChildFragmentManager(), "MailDialog");
                EventTracker.trackOrgClick(TrackingKeys.BUSINESS_CARD_INFO_TYPE, orgId, "邮箱");
            }
        } else if (view.getId() == R.id.tvLabelInvoice) {
            if(info.has_invoice) {
                getPresenter().loadInvoiceInfo(this.orgId);
            }
        } else if (view.getId() == R.id.tvAddress) {
            // Reads address_info without a null check, so it must be present for this view.
            if (!CommonUtils2.isEmpty(info.address_info.address)) {
                MailDialog.newInstance(info.address_info.address, "复制地址").show(getChildFragmentManager(), "MailDialog1");
            }
        } else if (view.getId() == R.id.head_image) {
            if (!CommonUtils2.isEmpty(info.icon)) {
                EnterPriseIconDialog.newInstance(info.icon).show(getChildFragmentManager(), "EnterPriseIconDialog");
            }
        } else if (view.getId() == R.id.tvUpdateTime || view.getId() == R.id.tvUpdateLabel) {
            getPresenter().remindUpdate(orgId);
        } else if (view.getId() == R.id.tvTelephone || view.getId() == R.id.telWhite || view.getId() == R.id.tvTelephoneAll) {
            // Phone taps only run a permission check with this key; no dialog is opened here.
            VipRestrictionUtils.checkVipOnly(getView().getContext(), "boolean_contact_info");
        } else if (view.getId() == R.id.monitor_button) {
            if (info.dynamic_monitor_info != null) {
                HashMap<String, Object> hashMap = new HashMap<>();
                // An enterprise already monitored gets the action menu and reports type 2; an
                // unmonitored one goes to group selection and reports type 1.
                if (info.dynamic_monitor_info.is_monitor()) {
                    hashMap.put("type", "2");
                    showMonitorMenu(view, info);
                } else {
                    hashMap.put("type", "1");
                    getPresenter().checkMonitorGroup(info);
                }
                EventTracker.trackClickWithSource(TrackingKeys.TJJK_MONITOR, hashMap);
            }
        }
    }

    private void onExternalInfoClick(View view, EnterpriseEexternalInfo.EnterpriseEexternalListInfo info) {
        if (view.getId() == R.id.tvMore && info != null) {
            EnterpriseCommonAlertDialog.newInstance(info.name, info.value).show(getChildFragmentManager(), "enterpriseAlertDialog");
        }
    }

    private void onExtraClick(View view, EnterpriseBasicInfo info) {
        // Requires a non-empty id and the remote config switch; the dialog instance is created
        // once and reshown on later clicks.
        if (!CommonUtils2.isEmpty(orgId) && EnterExtraConfigManager.isExtraWebDialogEnabled()) {
            if (extraDialog == null) {
                extraDialog = EnterpriseExtraDialog.newInstance(orgId);
            }
            extraDialog.show(getChildFragmentManager(), "enterpriseExtraDialog");
        }
    }

    private Unit reloadEnterpriseData() {
        getPresenter().remindUpdate(orgId);
        return null;
    }

    private Unit handleMonitorRefresh(Boolean isMonitoring) {
        // A false result leaves the displayed monitor state unchanged.
        if (isMonitoring) {
            getPresenter().reloadBasicInfo(orgId);
        }
        return null;
    }

    private void showIntroductionDialog(View anchor, ArrayList arrayList) {
        if (!ScreenUtils.isContextInvalid(mContext) && !CommonUtils2.isEmpty(orgId)) {
            // The vertical offset is the anchor's negated measured height; e.g. a 48 px view gives
            // -48.
            new EnterpriseInfoPopup(getActivity(), arrayList, orgId).toggle(anchor, 0, -anchor.getMeasuredHeight());
        }
    }

    private void reportPageView() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("content", companyName);
        EventTracker.trackShowWithSource(TrackingKeys.ENTERPRISE_DETAIL_PAGE, params);
    }

    private void updateBottomBar(boolean show) {
        if (bottomBar == null) {
            return;
        }
        // The bar appears only once ConfigHolder.config exists; the switcher text fills the
        // company name into the template, or is cleared when no name is known.
        if (show && ConfigHolder.config != null) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.setEntrance("bot_questions_qyxq");
            if (CommonUtils2.isEmpty(companyName)) {
                bottomBar.setSwitcherText(null);
            } else {
                bottomBar.setSwitcherText(ConfigHolder.replaceInList("bot_questions_qyxq", "<company_name>", companyName));
            }
            bottomBar.startSwitcherNow();
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private boolean isSceneShowing() {
        View root = getView();
        // Reports false before the view exists; otherwise the layout must contain
        // flSceneContainer.
        return root != null && root.findViewById(R.id.flSceneContainer).getVisibility() == View.VISIBLE;
    }

    private Unit openAimeChat(String query) {
        if (ConfigHolder.config != null) {
            ChatLauncher.openChat(mContext, query);
        }
        return null;
    }

    private void showMonitorMenu(View anchor, EnterpriseBasicInfo info) {
        if (info.dynamic_monitor_info == null) {
            return;
        }
        // Monitor and dynamic actions only set needRefresh for the next onResume; cancelling
        // refreshes the state from the callback given to GroupMonitorHelper, and moving group
        // reopens group selection through the presenter.
        EnterpriseMonitorPopup popup = new EnterpriseMonitorPopup(getActivity(), info.dynamic_monitor_info, new EnterpriseMonitorPopup.MonitorActionListener() {
            @Override
            public void onMonitor() {
                needRefresh = true;
            }

            @Override
            public void onDynamic() {
                needRefresh = true;
            }

            @Override
            public void onCancelMonitor() {
                MonitorHelper.showCancelDialog(mContext, info.dynamic_monitor_info.getGroup_id(), info.enterprise_name, orgId, () -> onMonitorRefreshed());
            }

            @Override
            public void onMoveGroup() {
                getPresenter().checkMonitorGroup(info);
            }

            private Unit onMonitorRefreshed() {
                getPresenter().reloadBasicInfo(orgId);
                return null;
            }
        });
        popup.showAsDropDown(anchor);
    }

    private void updateGuideVisibility() {
        int visibility = 0;
        int guideHeight = 0;
        if (guideLayout != null) {
            guideHeight = guideLayout.getHeight();
        }
        // Finds the row lying at the guide bar's lower edge; if no row is there, visibility and
        // selection stay as they are.
        View itemView = recycleView.findChildViewUnder(0.0f, (float) guideHeight);
        if (itemView == null) {
            return;
        }
        int adapterPosition = recycleView.getChildAdapterPosition(itemView);
        // When the first row, or no valid position (-1), sits at that edge the bar gets GONE (8),
        // otherwise VISIBLE (0); e.g. row 3 there shows the bar and syncs the guide selection to
        // position 3.
        if (adapterPosition <= 0) {
            visibility = 8;
        }
        guideLayout.setVisibility(visibility);
        getPresenter().onGonggeTabClick(adapterPosition);
    }

    public void scrollToGuideItem(int index) {
        // Rejects indexes outside the guide adapter, e.g. -1 when the scroll listener runs with an
        // empty guide list.
        if (guideRecycler == null || index < 0 || index >= headerGuideAdapter.getItemCount()) {
            return;
        }
        guideRecycler.smoothScrollToPosition(index);
    }

    public void refreshAdapters() {
        BaseQuickAdapter baseQuickAdapter = this.headerGuideAdapter;
        if (baseQuickAdapter != null) {
            baseQuickAdapter.setNewInstance(getPresenter().getCurrentGonggeLists());
            // After the guide data is replaced, both adapters are notified in full, the guide
            // strip first.
            notifyHeaderChanged();
        }
        RecyclerView.Adapter<?> adapter = this.enterpriseAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyHeaderChanged() {
        RecyclerView.Adapter<?> adapter = this.headerGuideAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void destroyWebView(HXJsBridgeWebView webView) {
        if (webView == null) {
            return;
        }
        // Stops loading, removes child views and the client, then pauses and destroys; the
        // instance must not be used again afterwards.
        webView.stopLoading();
        webView.removeAllViewsInLayout();
        webView.removeAllViews();
        webView.setWebViewClient(null);
        webView.onPause();
        webView.destroy();
    }

}
