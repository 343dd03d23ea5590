/*
 * Shows the new-user gift image once, driven by the "new_user_svip_gift_pending" flag in
 * "yq_sp_info". postShow defers the work to DelayedTaskRunner, which takes the top activity from
 * ActivityHelper. The flag is cleared after showing, or when the dialog is already present. It
 * stays set when there is no usable activity or state is saved, so a later postShow can try again.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.thread.task.DelayedTaskRunner;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.ContextExtKt;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.dialog.ImageDialog;

/**
 * 新用户 SVIP 礼包弹窗展示管理器。
 *
 * <p>SP 中标记为待展示时，复用通用图片弹窗展示内置图片资源。
 */
public final class NewUserSvipGiftPopup {

    /**
     * 单例。
     */
    public static final NewUserSvipGiftPopup instance = new NewUserSvipGiftPopup();

    private NewUserSvipGiftPopup() {
    }

    /**
     * 交由 DelayedTaskRunner 执行：在当前顶层 Activity 上展示弹窗。
     */
    public static void postShow() {
        DelayedTaskRunner.run(() -> NewUserSvipGiftPopup.showOnCurrentActivity());
    }

    private static void showOnCurrentActivity() {
        Activity topActivity = ActivityHelper.getTopActivity();
        // A top activity that is not a FragmentActivity, or none at all, ends the attempt and
        // leaves the flag set.
        FragmentActivity activity = topActivity instanceof FragmentActivity ? (FragmentActivity) topActivity : null;
        if (activity == null) {
            return;
        }
        instance.showIfPending(activity);
    }

    /*
     * 只在 SP 标志位处于待展示状态时才弹窗，展示后立即清除标志，确保只展示一次。
     */
    private void showIfPending(FragmentActivity activity) {
        boolean pending = SpUtils.getBoolean(
                "yq_sp_info",
                "new_user_svip_gift_pending",
                false
        );
        // A false default means a missing key never shows anything.
        if (!pending || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FragmentManager fm = activity.getSupportFragmentManager();
        // Returns without clearing the flag, so the popup stays pending for a later attempt.
        if (fm.isStateSaved()) {
            return;
        }
        if (fm.findFragmentByTag("NewUserSvipGiftDialog") != null) {
            // 对话框已在显示，清除标志以防再次展示。
            SpUtils.putBoolean(
                    "yq_sp_info",
                    "new_user_svip_gift_pending",
                    false
            );
            return;
        }

        String imageUrl = ContextExtKt.getResourceUri(activity, R.drawable.new_user_svip_gift_popup).toString();
        ImageDialog dialog = ImageDialog.factory.create(imageUrl, 0.7932011331444759);
        // show commits asynchronously, and the flag is cleared right after, so a call that follows
        // will not show it again.
        dialog.show(fm, "NewUserSvipGiftDialog");

        // 清除标志位，避免重复展示。
        SpUtils.putBoolean(
                "yq_sp_info",
                "new_user_svip_gift_pending",
                false
        );
    }
}
