/*
 * Builds a bottom-anchored share dialog for an enterprise page with two horizontal rows: share
 * targets passed in as arguments, and a fixed function row. The factory packs the arguments into a
 * Bundle, onCreate copies them into fields, and createContentView binds those fields to the views.
 * A tap on a share target calls shareItem and then closes the dialog, while a tap on a function
 * item goes through handleFunItem. The dialog itself receives QQ and other share results and shows
 * them as toasts. The update and cancel callbacks are set by the caller through setters and are
 * read only when a click happens.
 */
package com.evtanix.yuqing.view.dialog.enterprise;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.ShareItem;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.share.ShareEventListener;
import com.evtanix.yuqing.share.ShareResult;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.ShareInfo;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.adapter.enterdetail.EnterShareAdapter;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 企业详情分享弹框
 */
public final class EnterShareDialog extends BaseDialog implements IUiListener, ShareEventListener {

    /**
     * Filled in onCreate from the "list" argument and handed to the share-row adapter in
     * createContentView; stays empty when the argument is missing or empty.
     */
    private final ArrayList<ShareItem> shareItems = new ArrayList<>();

    /**
     * shareItem does nothing at all while this is empty, so no share target works without a url
     * argument.
     */
    private String url;

    private String title;

    private String desc;

    /**
     * Decides whether the update_msg line is shown; null or empty hides it.
     */
    private String updateTime;

    /**
     * Null when the argument is missing or not a ShareInfo; shareItem reads its share icon for
     * codes 0, 1 and 2, and handleFunItem passes it on for code 1.
     */
    private ShareInfo shareInfo;

    /**
     * Not stored in the arguments Bundle, so it is lost if the fragment is recreated from its
     * arguments; set it again after showing if that matters.
     */
    private Function0<Unit> updateAction;

    private Function0<Unit> cancelAction;

    /**
     * Single shared factory; its private constructor means this is the only instance.
     */
    public final static ShareDialogFactory factory = new ShareDialogFactory();

    /**
     * 构建功能相关数据
     *
     * @return 功能项
     */
    private ArrayList<ShareItem> buildFunItems() {
        // Fixed function row that does not depend on the arguments. Code 0 runs the long-picture
        // action and code 1 is routed by handleFunItem to AppNavigator.shareInfo.
        ArrayList<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(0, "长图分享", R.drawable.share_item_save_long_pic));
        items.add(new ShareItem(1, "数据纠错", R.drawable.share_item_feedback));
        return items;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no inflater the dialog gets no content view.
        if (inflater == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_enter_share, container, false);
        if (view != null) {
            SwitchCompat easyMode = view.findViewById(R.id.easy_mode);
            // The saved state is applied before the listener is attached, so restoring it does not
            // show a toast, rewrite the preference or post an event.
            easyMode.setChecked(SpUtils.getBoolean("yq_sp_info", "SP_KEY_ENTER_PRISE_EASY_MODE", false));
            easyMode.setOnCheckedChangeListener((button, isChecked) -> {
                ToastUtils.showToastRes(isChecked ? R.string.enter_gongge_easy : R.string.enter_gongge);
                SpUtils.putBoolean("yq_sp_info", "SP_KEY_ENTER_PRISE_EASY_MODE", isChecked);
                // Posted after the preference is written, so a receiver that reads the preference
                // sees the new value.
                EventBus.post(new MessageEvent(9));
            });
            AppCompatTextView updateMsg = view.findViewById(R.id.update_msg);
            if (updateMsg != null) {
                // The text is set even when hidden; with a null updateTime it would be formatted
                // with null but stays invisible.
                updateMsg.setVisibility(updateTime != null && updateTime.length() != 0 ? View.VISIBLE : View.GONE);
                updateMsg.setText(getString(R.string.enter_update_time, updateTime));
            }
            RecyclerView recyclerView = view.findViewById(R.id.share_recycleview);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                EnterShareAdapter shareItemAdapter = new EnterShareAdapter(mContext, shareItems);
                // The item is looked up through the RecyclerView's current adapter by click
                // position, not through the lambda's adapter parameter.
                shareItemAdapter.setOnItemClickListener((adapter, view1, position) -> {
                    RecyclerView.Adapter<?> recyclerViewAdapter = recyclerView.getAdapter();
                    EnterShareAdapter adapter1 = recyclerViewAdapter instanceof EnterShareAdapter ? (EnterShareAdapter) recyclerViewAdapter : null;
                    // The tap only proceeds when RateLimiter.tryAcquire returns true; otherwise it
                    // is ignored and the dialog stays open.
                    if (adapter1 != null && RateLimiter.tryAcquire(0L, 1, null)) {
                        shareItem(adapter1.getItem(position));
                        // Dismisses even when shareItem did nothing because the url was empty or
                        // the code was unhandled.
                        dismissAllowingStateLoss();
                    }
                });
                recyclerView.setAdapter(shareItemAdapter);
            }
            RecyclerView funRecyclerView = view.findViewById(R.id.fun_recycle);
            if (funRecyclerView != null) {
                funRecyclerView.setLayoutManager(new LinearLayoutManager(funRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // The function row is built from buildFunItems, not from the arguments.
                EnterShareAdapter shareItemAdapter = new EnterShareAdapter(mContext, buildFunItems());
                shareItemAdapter.setOnItemClickListener((adapter, view1, position) -> {
                    RecyclerView.Adapter<?> recyclerViewAdapter = funRecyclerView.getAdapter();
                    EnterShareAdapter adapter1 = recyclerViewAdapter instanceof EnterShareAdapter ? (EnterShareAdapter) recyclerViewAdapter : null;
                    if (adapter1 != null && RateLimiter.tryAcquire(0L, 1, null)) {
                        // Unlike the share row this does not dismiss here; handleFunItem closes
                        // the dialog itself for codes 0 and 1.
                        handleFunItem(adapter1.getItem(position));
                    }
                });
                funRecyclerView.setAdapter(shareItemAdapter);
            }
            View updateBtn = view.findViewById(R.id.update_btn);
            if (updateBtn != null) {
                // The action is fetched at click time, so a setter called after the view is built
                // still takes effect; the dialog is not dismissed.
                SafeClickUtil.setOnSafeClickListener(updateBtn, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        Function0<Unit> updateAction_ = getUpdateAction();
                        if (updateAction_ != null) {
                            updateAction_.invoke();
                        }
                        return Unit.INSTANCE;
                    }
                });
            }
            View cancel = view.findViewById(R.id.tvCancel);
            if (cancel != null) {
                SafeClickUtil.setOnSafeClickListener(cancel, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        dismissAllowingStateLoss();
                        return Unit.INSTANCE;
                    }
                });
            }
        }
        return view;
    }

    /**
     * 处理功能分享
     *
     * @param item 分享项
     */
    private void handleFunItem(ShareItem item) {
        // Code 0 runs the cancel callback, if one is set, and then dismisses; code 1 opens
        // AppNavigator.shareInfo with shareInfo; any other code does nothing and leaves the dialog
        // open.
        switch (item.shareCode) {
            case 0:
                Function0<Unit> cancelAction_ = getCancelAction();
                if (cancelAction_ != null) {
                    cancelAction_.invoke();
                }
                dismissAllowingStateLoss();
                break;
            case 1:
                AppNavigator.shareInfo(mContext, shareInfo);
                dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * 分享指定数据
     *
     * @param item item
     */
    private void shareItem(ShareItem item) {
        if (!CommonUtils2.isEmpty(url)) {
            // 5 copies the url, 4 opens it, 2 shares to QQ with this dialog as the IUiListener,
            // and 0 or 1 go to submitWithCheck with the code passed on and this dialog as the
            // ShareEventListener; any other code, such as 3, does nothing.
            switch (item.shareCode) {
                case 5:
                    CommonUtils2.copyToClipboard(url);
                    break;
                case 4:
                    CommonUtils2.openLink(mContext, url);
                    break;
                case 2:
                    CommonUtils2.shareWebPageToQQ(getActivity(), url, title, desc, shareInfo.getShare_icon(), this);
                    break;
                case 0:
                case 1:
                    CommonUtils2.submitWithCheck(item.shareCode, url, title, desc, shareInfo.getShare_icon(), this);
                    break;
            }
        }
    }

    @Override
    public void onShareResult(ShareResult shareResult) {
        // Turns the result code into a message through CommonUtils2 and shows it whatever the
        // outcome.
        ToastUtils.showToast(CommonUtils2.getShareErrorMessage(shareResult.shareResultCode));
    }

    public Function0<Unit> getUpdateAction() {
        return updateAction;
    }

    public Function0<Unit> getCancelAction() {
        return cancelAction;
    }

    public void setUpdateAction(Function0<Unit> updateAction) {
        this.updateAction = updateAction;
    }

    public void setCancelAction(Function0<Unit> cancelAction) {
        this.cancelAction = cancelAction;
    }

    /**
     * QQ success callback from the shareWebPageToQQ path.
     */
    @Override
    public void onComplete(Object o) {
        ToastUtils.showToast("分享成功");
    }

    @Override
    public void onError(UiError uiError) {
    }


    @Override
    public void onStart() {
        super.onStart();
        // Full screen width, height fitted to content, pinned to the bottom with the share
        // animation.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, R.style.share_dialog_animation);
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast("分享取消");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null and the share row is empty.
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            title = arguments.getString("title");
            desc = arguments.getString("desc");
            updateTime = arguments.getString("updateTime");
            Serializable shareInfoInner = arguments.getSerializable("shareInfo");
            // Any other Serializable under "shareInfo" is dropped rather than cast.
            shareInfo = shareInfoInner instanceof ShareInfo ? (ShareInfo) shareInfoInner : null;
            ArrayList<ShareItem> items = arguments.getParcelableArrayList("list");
            if (items != null && !items.isEmpty()) {
                shareItems.addAll(items);
            }
        }
    }

    @Override
    public void onWarning(int i) {
    }

    public static EnterShareDialog newInstance(ArrayList<ShareItem> items, String url, String title, String desc, String updateTime, ShareInfo shareInfo) {
        return factory.create(items, url, title, desc, updateTime, shareInfo);
    }

    public static final class ShareDialogFactory {

        private ShareDialogFactory() {
        }

        /**
         * Every value goes into the Bundle under the keys that onCreate reads, so the dialog can
         * be rebuilt from its arguments; the two callbacks are not included.
         */
        public EnterShareDialog create(ArrayList<ShareItem> items, String url, String title, String desc, String updateTime, ShareInfo shareInfo) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", items);
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putString("desc", desc);
            bundle.putString("updateTime", updateTime);
            bundle.putSerializable("shareInfo", shareInfo);
            EnterShareDialog dialog = new EnterShareDialog();
            dialog.setArguments(bundle);
            return dialog;
        }

    }

}
