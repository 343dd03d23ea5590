/*
 * Shows an image dialog after a VIP purchase, at most one at a time, on whichever activity can
 * still host it. showIfPossible picks a live host, checks the remote config's closed switch,
 * resolves the image URL, and posts display to the main thread (GlobalHandler). When it runs, the host is
 * checked again. If the fragment manager has already saved its state, display waits for ON_RESUME
 * through a self-removing lifecycle observer. The "VipPurchaseSuccessPopup" tag stops a second
 * dialog from stacking on one that is already shown.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.user.VipPurchaseSuccessPopupConfig;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.ContextExtKt;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.remoteconfig.VipConfigManager;
import com.evtanix.yuqing.view.dialog.ImageDialog;

import kotlin.text.StringsKt;

/**
 * 会员购买成功后展示的图片弹窗。
 *
 * <p>支持远程配置的关闭开关、远程图片地址归一化，以及等待 Activity 可展示时再弹出。
 */
public final class VipPurchaseSuccessPopup {

    /**
     * 单例。
     */
    public static final VipPurchaseSuccessPopup instance = new VipPurchaseSuccessPopup();

    private VipPurchaseSuccessPopup() {
    }

    /**
     * 读取远程配置，解析图片地址，并在宿主 Activity 处于可展示状态后弹出图片对话框。
     */
    public static void showIfPossible(FragmentActivity callbackHost) {
        // Priority order: the current activity from DeviceBrandUtils, then the caller's activity,
        // then the ActivityStack top. Each one counts only if it is a FragmentActivity that is
        // neither finishing nor destroyed.
        FragmentActivity topHost = instance.getTopFragmentActivity();
        FragmentActivity host;
        if (topHost != null) {
            host = topHost;
        } else if (callbackHost != null && !callbackHost.isFinishing() && !callbackHost.isDestroyed()) {
            host = callbackHost;
        } else {
            Activity activity = ActivityHelper.getTopActivity();
            host = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
            if (host != null && (host.isFinishing() || host.isDestroyed())) {
                host = null;
            }
            // With no usable activity at all, nothing is shown and nothing is retried.
            if (host == null) {
                return;
            }
        }

        // 远程配置决定是否关闭以及展示的图片；没有有效图片地址时使用本地图片。
        VipPurchaseSuccessPopupConfig popup = VipConfigManager.getVipPopup();
        // Only an explicit closed flag suppresses the popup; a null config still shows it, using
        // the local image.
        if (popup != null && popup.getClosed()) {
            return;
        }

        String fallbackUrl = ContextExtKt.getResourceUri(host, R.drawable.vip_purchase_success_popup).toString();
        String imageUrl = instance.normalizeUrl(popup == null ? null : popup.getImage());
        String showUrl = imageUrl == null ? fallbackUrl : imageUrl;

        FragmentActivity finalHost = host;
        // The activity may finish before the delayed task runs, which is why every later step
        // re-checks its state.
        GlobalHandler.post(() -> showSafely(finalHost, showUrl));
    }

    private static void showSafely(FragmentActivity host, String imageUrl) {
        instance.showWhenStateAllows(host, imageUrl);
    }

    /*
     * FragmentManager 已保存状态时，等到 Activity 恢复后再展示。
     */
    private void showWhenStateAllows(FragmentActivity host, String imageUrl) {
        if (host.isFinishing() || host.isDestroyed()) {
            return;
        }

        FragmentManager fm = host.getSupportFragmentManager();
        // Committing a fragment after state is saved raises IllegalStateException, so the show is
        // deferred until resume.
        if (fm.isStateSaved()) {
            showOnResume(host, imageUrl);
            return;
        }

        showImageDialog(host, imageUrl);
    }

    private void showImageDialog(FragmentActivity host, String imageUrl) {
        if (host.isFinishing() || host.isDestroyed()) {
            return;
        }

        FragmentManager fm = host.getSupportFragmentManager();
        // Checked again here because this is also reached from the resume observer, when the state
        // may have changed; the tag lookup blocks a duplicate popup.
        if (fm.isStateSaved() || fm.findFragmentByTag("VipPurchaseSuccessPopup") != null) {
            return;
        }

        // The local drawable is passed along with the URL; the other option values are fixed here.
        ImageDialog dialog = ImageDialog.factory.createWithOptions(
                imageUrl,
                0.7865168539325843,
                R.drawable.vip_purchase_success_popup,
                20,
                false
        );
        // showNow commits synchronously, so a following call finds the tag at once and skips.
        dialog.showNow(fm, "VipPurchaseSuccessPopup");
    }

    private void showOnResume(FragmentActivity host, String imageUrl) {
        Lifecycle lifecycle = host.getLifecycle();
        // Already resumed means no event will arrive, so it shows immediately instead of
        // registering an observer.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            showImageDialog(host, imageUrl);
            return;
        }

        // The observer removes itself on ON_RESUME after one show, or on ON_DESTROY without
        // showing, so it never fires twice or outlives the activity.
        lifecycle.addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    source.getLifecycle().removeObserver(this);
                    showImageDialog(host, imageUrl);
                } else if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }

    private FragmentActivity getTopFragmentActivity() {
        Activity activity = SystemHelper.getCurrentActivity();
        if (activity instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            if (!fragmentActivity.isFinishing() && !fragmentActivity.isDestroyed()) {
                return fragmentActivity;
            }
        }
        return null;
    }

    private String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = StringsKt.trim((CharSequence) url).toString();
        if (trimmed.isEmpty()) {
            return null;
        }
        // A protocol-relative address gets https so that it has a scheme to check.
        if (trimmed.startsWith("//")) {
            trimmed = "https:" + trimmed;
        }
        String scheme = Uri.parse(trimmed).getScheme();
        // A relative path such as "img/a.png" has no scheme and is rejected.
        if (scheme == null) {
            return null;
        }
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            return trimmed;
        }
        return null;
    }
}
