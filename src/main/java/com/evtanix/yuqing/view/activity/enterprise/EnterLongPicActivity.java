/*
 * Shows a captured picture from a file path and lets the user share it to WeChat, WeChat Moments
 * or QQ, or save it. The Companion passes the path in the "share_icon" extra, and onPreInit copies
 * it into shareIconPath. trackPage then fills a horizontal list of four share targets and decodes
 * the file into the preview. A tap on a target goes through RateLimiter to dispatchShare, which
 * picks a share route by the item's code. The activity is its own share and QQ listener and turns
 * the outcomes into toasts.
 */
package com.evtanix.yuqing.view.activity.enterprise;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.ShareItem;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.databinding.ActivityEnterLongPicBinding;
import com.evtanix.yuqing.share.ShareEventListener;
import com.evtanix.yuqing.share.ShareResult;
import com.evtanix.yuqing.utils.CaptureUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.view.adapter.enterdetail.EnterShareAdapter;
import com.evtanix.yuqing.view.base.BaseBindingActivity;
import com.evtanix.yuqing.view.base.TitleViewKt;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class EnterLongPicActivity extends BaseBindingActivity<ActivityEnterLongPicBinding> implements ShareEventListener, IUiListener {
    /**
     * Cached by getBinding so trackPage can reach the views; trackPage checks it for null.
     */
    private ActivityEnterLongPicBinding binding;

    /**
     * Read once in onPreInit; stays null when there is no intent or no "share_icon" extra.
     */
    private String shareIconPath;

    public static final Companion Companion = new Companion(null);

    /**
     * The adapter is read back from the RecyclerView and type-checked, so a tap does nothing if
     * another adapter has been set; RateLimiter.tryPass drops taps it rejects, which keeps a share
     * from starting twice.
     */
    private static final void onShareItemClicked(RecyclerView recyclerView, EnterLongPicActivity activity, BaseQuickAdapter baseAdapter, View view, int i) {
        Intrinsics.checkNotNullParameter(recyclerView, "$this_apply");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(baseAdapter, "$noName_0");
        Intrinsics.checkNotNullParameter(view, "$noName_1");
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        EnterShareAdapter shareAdapter2 = adapter instanceof EnterShareAdapter ? (EnterShareAdapter) adapter : null;
        if (shareAdapter2 != null && RateLimiter.tryPass()) {
            activity.dispatchShare(shareAdapter2.getItem(i));
        }
    }

    @Override
    protected int applyStatusBarStyle() {
        // Makes the system bar style follow night mode; the int returned is passed back to the
        // base class.
        SystemBarUtils.setDarkMode(this, NightModeUtils.isNightMode(this));
        return 1;
    }

    @Override
    public ActivityEnterLongPicBinding getBinding() {
        // Stores the inflated binding as well as returning it, since the rest of the class reads
        // the field.
        ActivityEnterLongPicBinding inflate = ActivityEnterLongPicBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        return inflate;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        Intent intent = getIntent();
        // Runs before trackPage, so the path is known when the preview and the share buttons use
        // it.
        this.shareIconPath = intent == null ? null : intent.getStringExtra("share_icon");
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        // The title and home button are set after initViews.
        initViews();
        showTitle(R.string.enter_long_preview);
        TitleViewKt.setGoHomeVisible(this, false);
        ActivityEnterLongPicBinding activityEnterLongPicBinding = this.binding;
        if (activityEnterLongPicBinding != null) {
            RecyclerView recyclerView = activityEnterLongPicBinding.shareRecyclerView;
            if (recyclerView != null) {
                Context layoutContext = recyclerView.getContext();
                // The list is not reversed.
                recyclerView.setLayoutManager(new LinearLayoutManager(layoutContext, RecyclerView.HORIZONTAL, false));
                Context requiredContext = requireContext();
                // The share codes 0 to 3 must match the cases in dispatchShare; for example,
                // tapping "朋友圈" at position 1 passes code 1 to startAuthorizedAction.
                List<ShareItem> itemList = new ArrayList<>();
                itemList.add(new ShareItem(0, "微信", R.drawable.share_item_wechat));
                itemList.add(new ShareItem(1, "朋友圈", R.drawable.share_item_timeline));
                itemList.add(new ShareItem(2, "QQ", R.drawable.share_item_qq));
                itemList.add(new ShareItem(3, "保存长图", R.drawable.share_item_save_long_pic));
                EnterShareAdapter shareAdapter2 = new EnterShareAdapter(requiredContext, itemList);
                shareAdapter2.setOnItemClickListener((adapter, view, position) -> onShareItemClicked(recyclerView, this, adapter, view, position));
                recyclerView.setAdapter(shareAdapter2);
            }
        }
        ActivityEnterLongPicBinding activityEnterLongPicBinding2 = this.binding;
        if (activityEnterLongPicBinding2 != null) {
            ImageView imageView = activityEnterLongPicBinding2.longPic;
            if (imageView != null) {
                // The preview decodes the file at shareIconPath; if the file cannot be decoded,
                // the bitmap passed in is null.
                imageView.setImageBitmap(BitmapFactory.decodeFile(this.shareIconPath));
            }
        }
    }

    private final void dispatchShare(ShareItem shareItem) {
        // Without a path nothing is shared and no toast is shown.
        if (!CommonUtils2.isEmpty(this.shareIconPath)) {
            int mediaId = shareItem.shareCode;
            switch (mediaId) {
                case 0:
                // Codes 0 and 1 share one route, with the code telling startAuthorizedAction which
                // target to use; this activity receives the result.
                case 1:
                    CommonUtils2.startAuthorizedAction(this, mediaId, this.shareIconPath, this);
                    return;
                case 2:
                    CommonUtils2.shareImageToQQ(this, this.shareIconPath, this);
                    return;
                case 3:
                    // Saving decodes the file again and reports through ShareCallback, not through
                    // onShareResult; codes outside 0 to 3 do nothing.
                    CaptureUtils.saveBitmap(this, BitmapFactory.decodeFile(this.shareIconPath), new ShareCallback());
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onShareResult(ShareResult shareResult) {
        Intrinsics.checkNotNullParameter(shareResult, "shareResult");
        // The toast text comes from mapping the result code through
        // CommonUtils2.getShareErrorMessage.
        ToastUtils.showToast(CommonUtils2.getShareErrorMessage(shareResult.shareResultCode));
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast("分享取消");
    }

    @Override
    public void onComplete(Object obj) {
        ToastUtils.showToast("分享成功");
    }

    /**
     * QQ errors and warnings show no toast; only cancel and completion give feedback.
     */
    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onWarning(int i) {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /** Opens the preview of the picture file at path. */
        public final void start(Context context, String path) {
            // The context must not be null, since there is no null check before startActivity.
            context.startActivity(new Intent(context, EnterLongPicActivity.class).putExtra("share_icon", path));
        }
    }
}
