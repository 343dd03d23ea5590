/*
 * Runs a full-screen, transparent voice-search dialog that shows a prompt, the recognized text and
 * a WaverView animation. The caller calls startAnimAndTipTask to start the stretch animation and
 * to schedule a fallback prompt 2 s later. updateCurrentText cancels that prompt and stores the
 * text that getContent returns. A tap on the background or the close button stops the wave and
 * dismisses the dialog 800 ms later. All delayed work runs on one main-looper Handler, and
 * onDestroy clears it, after which the scheduling methods do nothing.
 */
package com.evtanix.yuqing.voiceassistant;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtanix.yuqing.R;

public class VoiceRecognizeDialog extends Dialog {

    /**
     * Waveform view; null-checked before every use because findViewById may not find it in the
     * layout.
     */
    private WaverView waver_view;
    private TextView tv_voice_tip;
    private TextView tv_voice_text;
    private View view_dialog_root;
    private View btn_close_dialog;

    /**
     * Set to null by onDestroy, so every use of it is null-guarded.
     */
    private Handler mHandler;
    /**
     * Stops repeated taps from rescheduling the dismissal; cleared again by startAnimAndTipTask so
     * a reused dialog can close.
     */
    private boolean isInClose = false;

    private String mContent;
    private Context mContext;

    /**
     * Kept in a field so this same instance can be removed before it is posted again.
     */
    private Runnable closeDialogRunnable = VoiceRecognizeDialog.this::dismiss;
    /**
     * Shown only if no non-empty text arrives within 2 s of startAnimAndTipTask.
     */
    private Runnable noVoiceTipRunnable = () -> {
        if (tv_voice_tip != null) {
            tv_voice_tip.setText("咦? 让我猜猜你说的什么?");
        }
    };

    public VoiceRecognizeDialog(@NonNull Context context) {
        super(context, R.style.voice_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_voice_recognize);
        mContext = context;
        // The main looper makes the posted runnables run on the UI thread, where they may touch
        // views.
        mHandler = new Handler(Looper.getMainLooper());

        initWindow();
        initView();
    }

    private void closeDialog() {
        if (isInClose) {
            return;
        }
        isInClose = true;
        // Switches the view to its moving white line, which plays during the 800 ms delay before
        // the dialog closes.
        stopWaveAnim();

        if (mHandler != null) {
            // Removing first leaves at most one dismissal pending.
            mHandler.removeCallbacks(closeDialogRunnable);
            mHandler.postDelayed(closeDialogRunnable, 800);
        }
    }


    private void initView() {
        view_dialog_root = findViewById(R.id.view_dialog_root);
        view_dialog_root.setOnClickListener(view -> closeDialog());

        btn_close_dialog = findViewById(R.id.btn_close_dialog);
        btn_close_dialog.setOnClickListener(view -> closeDialog());

        tv_voice_tip = (TextView) findViewById(R.id.tv_voice_tip);
        tv_voice_text = (TextView) findViewById(R.id.tv_voice_text);
        waver_view = (WaverView) findViewById(R.id.waver_view);
    }

    /**
     * Makes the window cover the whole screen, anchored at the top-left.
     */
    private void initWindow() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 0;
        window.setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Clears both pending runnables; after this, closeDialog only stops the animation and no
     * longer dismisses.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if (waver_view != null) {
            waver_view.onDestroy();
        }
    }

    public void removeNoVoiceTipTask() {
        if (mHandler != null) {
            mHandler.removeCallbacks(noVoiceTipRunnable);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true makes the stretched line restart recording and the live wave once it reaches
     * the edges.
     */
    public void startAnimAndTipTask() {
        if (waver_view != null) {
            waver_view.stretchAnimation(true);
        }
        if (mHandler != null) {
            mHandler.postDelayed(noVoiceTipRunnable, 2000);
        }
        isInClose = false;
    }

    public void stopWaveAnim() {
        if (waver_view != null) {
            waver_view.stopAnimation();
        }
    }

    public void updateContextText(String text) {
        mContent = text;
        if (tv_voice_text != null) {
            tv_voice_text.setText(text);
        }
    }

    /**
     * Empty results are ignored, so they neither wipe the shown text nor cancel the pending
     * prompt.
     */
    public void updateCurrentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            removeNoVoiceTipTask();
            updateContextText(text);
        }
    }

    //根据搜索类型设置初始提示，0：公司；1：老板；2：问句
    public void updateInitTipText(int requestType) {

        if (tv_voice_tip == null) {
            return;
        }
        if (requestType == 0) {
            tv_voice_tip.setText("说出你想查询的公司名称");
        } else if (requestType == 1) {
            tv_voice_tip.setText("说出你想查询的老板名称");
        } else if (requestType == 2) {
            tv_voice_tip.setText("说出你想查询的问句");
        } else {
            tv_voice_tip.setText("语音搜索");
        }
        // Only the view is cleared; mContent keeps its earlier value, so getContent can still
        // return the previous result.
        tv_voice_text.setText("");
    }
}
