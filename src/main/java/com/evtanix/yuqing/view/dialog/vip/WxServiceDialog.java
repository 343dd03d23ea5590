/*
 * Shows a centered dialog from the contract layout binding with two actions. Save decodes the
 * bundled QR drawable and passes it to QrCodeSaver, and close dismisses the dialog. Listeners are
 * wired right after inflation. The binding is cleared in onDestroyView, and the window is sized in
 * onStart.
 */
package com.evtanix.yuqing.view.dialog.vip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.DialogContractLayoutBinding;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.QrCodeSaver;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.view.base.BaseDialog;

import java.util.Objects;

import kotlin.Unit;

/**
 * 微信客服二维码弹窗。
 */
public final class WxServiceDialog extends BaseDialog {

    /**
     * Non-null only from createContentView until onDestroyView.
     */
    private DialogContractLayoutBinding binding;

    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final WxServiceDialog newInstance() {
            // Takes no arguments, so recreation has nothing to restore.
            return new WxServiceDialog();
        }
    }

    private void setupListeners() {
        DialogContractLayoutBinding local = binding;
        TextView saveButton = local == null ? null : local.tvSave;
        if (saveButton != null) {
            SafeClickUtil.setSafeClickListener(saveButton, view -> {
                // The drawable is decoded again on every tap, giving a fresh bitmap each time.
                Bitmap qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wx_service_qrcode);
                QrCodeSaver.saveQrCode(context, qrBitmap, new QrCodeSaver.Callback() {
                    @Override
                    public void onSuccess(String path) {
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
                return Unit.INSTANCE;
            });
        }

        DialogContractLayoutBinding local2 = binding;
        TextView closeButton = local2 == null ? null : local2.tvClose;
        if (closeButton != null) {
            SafeClickUtil.setSafeClickListener(closeButton, view -> {
                dismiss();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupListeners reads binding, so it must run after this assignment.
        binding = DialogContractLayoutBinding.inflate(Objects.requireNonNull(inflater), container, false);
        setupListeners();
        return binding == null ? null : binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is 85% of the first value from getScreenSize (1080 becomes 918), and height -2 is
        // WRAP_CONTENT.
        setWindowLayout((int) (ScreenUtils.getScreenSize(getContext())[0] * 0.85), -2, Gravity.CENTER,
                R.style.alert_dialog_animation);
    }
}
