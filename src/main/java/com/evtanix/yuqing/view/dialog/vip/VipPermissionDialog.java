/*
 * Shows a bottom dialog that compares member privileges, with its content picked by member grade
 * and by a "differences only" switch. newInstance puts the grade into the fragment arguments, and
 * onCreate reads it back. createContentView inflates the binding and then calls setupListeners.
 * That first sets the grade-dependent header and switch visibility, then wires the switch and
 * loads the comparison image. The grade and diffOnly fields together choose both the remote image
 * URL and the local error drawable. The binding exists only between createContentView and
 * onDestroyView, which is why every view access goes through a null check.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.bean.user.MemberPermissionConfig;
import com.evtanix.yuqing.databinding.DialogVipPermissionBinding;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.remoteconfig.VipConfigManager;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.image.ImageLoader;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * 会员权益对比弹窗。
 */
public final class VipPermissionDialog extends BaseDialog {

    /**
     * Starts as the session grade so it is never unset, then onCreate replaces it with the
     * argument when one was passed.
     */
    private String grade = UserSession.getMemberGrade();
    /**
     * Changed only by the switch; it starts false, so a non-common member first sees the full
     * comparison image.
     */
    private boolean diffOnly;
    /**
     * Non-null only from createContentView until onDestroyView.
     */
    private DialogVipPermissionBinding binding;

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The grade is stored under "grade" in the arguments so it survives fragment recreation;
         * passing null makes onCreate fall back to the session grade.
         */
        public final VipPermissionDialog newInstance(String currentGrade) {
            VipPermissionDialog dialog = new VipPermissionDialog();
            Bundle args = new Bundle();
            args.putString("grade", currentGrade);
            dialog.setArguments(args);
            return dialog;
        }
    }

    private void refreshGradeViews() {
        DialogVipPermissionBinding local = binding;
        TextView title = local == null ? null : local.tvTitle;
        if (title != null) {
            title.setText("会员权益对比");
        }
        // The common grade has a single comparison image, so the switch and its label are hidden;
        // any other grade shows both and uses the VIP header.
        if (Intrinsics.areEqual(grade, MemberGrade.COMMON.getValue())) {
            DialogVipPermissionBinding local2 = binding;
            TextView switchText = local2 == null ? null : local2.switchDiff;
            if (switchText != null) {
                switchText.setVisibility(View.GONE);
            }
            DialogVipPermissionBinding local3 = binding;
            View diffCheck = local3 == null ? null : local3.tvDiff;
            if (diffCheck != null) {
                diffCheck.setVisibility(View.GONE);
            }
            DialogVipPermissionBinding local4 = binding;
            AppCompatImageView header = local4 == null ? null : local4.ivHeader;
            if (header != null) {
                header.setImageResource(R.drawable.vip_dialog_compare_common_header);
            }
        } else {
            DialogVipPermissionBinding local2 = binding;
            TextView switchText = local2 == null ? null : local2.switchDiff;
            if (switchText != null) {
                switchText.setVisibility(View.VISIBLE);
            }
            DialogVipPermissionBinding local3 = binding;
            View diffCheck = local3 == null ? null : local3.tvDiff;
            if (diffCheck != null) {
                diffCheck.setVisibility(View.VISIBLE);
            }
            DialogVipPermissionBinding local4 = binding;
            AppCompatImageView header = local4 == null ? null : local4.ivHeader;
            if (header != null) {
                header.setImageResource(R.drawable.vip_dialog_compare_vip_header);
            }
        }
    }

    private void setupListeners() {
        refreshGradeViews();
        DialogVipPermissionBinding local = binding;
        CompoundButton diff = local == null ? null : local.switchDiff;
        if (diff != null) {
            // Each toggle stores the new state before reloading, because loadPrivilegeImage reads
            // diffOnly to choose between the two VIP images.
            diff.setOnCheckedChangeListener((buttonView, isChecked) -> {
                diffOnly = isChecked;
                loadPrivilegeImage();
            });
        }
        // The initial load happens here; without it nothing would be shown until the switch was
        // first toggled.
        loadPrivilegeImage();
        DialogVipPermissionBinding local3 = binding;
        ImageView close = local3 == null ? null : local3.ivClose;
        if (close != null) {
            close.setOnClickListener(v -> dismiss());
        }
        DialogVipPermissionBinding local4 = binding;
        TextView wxService = local4 == null ? null : local4.tvWxService;
        if (wxService != null) {
            // The WeChat service dialog is shown through the child fragment manager, which ties it
            // to this dialog's fragment.
            SafeClickUtil.setSafeClickListener(wxService, view -> {
                WxServiceDialog dialog = WxServiceDialog.companion.newInstance();
                dialog.show(getChildFragmentManager(), "WxServiceDialog");
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * 按会员等级及是否只看差异，加载对应的权益对比图。
     */
    private void loadPrivilegeImage() {
        DialogVipPermissionBinding local = binding;
        AppCompatImageView target = local == null ? null : local.ivPrivilege;

        String url;
        // For example, a common grade always gets the C2V image whatever the switch says; another
        // grade with the switch on gets OnlyDiff, and with it off gets V2S. A missing config
        // yields a null URL.
        if (Intrinsics.areEqual(grade, MemberGrade.COMMON.getValue())) {
            MemberPermissionConfig config = VipConfigManager.getMemberPermission();
            url = config == null ? null : config.getPrivilegeImageC2V();
        } else if (diffOnly) {
            MemberPermissionConfig config = VipConfigManager.getMemberPermission();
            url = config == null ? null : config.getPrivilegeImageOnlyDiff();
        } else {
            MemberPermissionConfig config = VipConfigManager.getMemberPermission();
            url = config == null ? null : config.getPrivilegeImageV2S();
        }

        // Follows the same three-way choice as the URL, so the error drawable always matches the
        // image that was requested.
        int errorRes = Intrinsics.areEqual(grade, MemberGrade.COMMON.getValue())
                ? R.drawable.vip_dialog_compare_common
                : diffOnly
                ? R.drawable.vip_dialog_compare_vip_diff
                : R.drawable.vip_dialog_compare_vip;

        ImageLoader.loadUrlOrRes(target, url, errorRes);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws NullPointerException on a null inflater; binding must be assigned before
        // setupListeners, which reads it.
        binding = DialogVipPermissionBinding.inflate(Objects.requireNonNull(inflater), container, false);
        setupListeners();
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String gradeArg = args == null ? null : args.getString("grade");
        // Only a missing argument falls back to the session grade; an empty string is kept as
        // given.
        grade = gradeArg == null ? UserSession.getMemberGrade() : gradeArg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references once the view is gone; later loads then pass a null target.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width -1 is MATCH_PARENT, and the height is 85% of the second value from getScreenSize,
        // truncated by the cast: 2400 becomes 2040.
        setWindowLayout(-1, (int) (ScreenUtils.getScreenSize(context)[1] * 0.85), Gravity.BOTTOM,
                R.style.share_dialog_animation);
    }
}
