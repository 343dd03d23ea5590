/*
 * A full-screen, top-aligned voice input dialog that shows a prompt, the recognized text and a
 * WaverView animation. A caller sets the prompt with updateInitTipText, starts the wave and a
 * 2-second no-voice hint with startAnimAndTipTask, then feeds partial results through
 * updateCurrentText, which cancels the hint and stores the text that getContent returns. Tapping
 * the root view or the close button stops the wave and dismisses 800 ms later through a
 * main-thread Handler. onDestroy clears every pending task and the wave view's callbacks.
 */
package com.tordabex;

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
    private TextView tv_voice_text, tv_voice_tip;
    private WaverView waver_view;
    private String mContent;
    /**
     * Keeps repeated taps from queueing more dismiss work while one is pending;
     * startAnimAndTipTask sets it back to false so the dialog can be shown again.
     */
    private boolean isInClose = false;
    private Handler mHandler;

    public VoiceRecognizeDialog(@NonNull Context context) {
        super(context, R.style.voice_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_voice_recognize);
        // Runs both delayed tasks on the main thread; once onDestroy sets it to null, the null
        // checks turn the timer methods into no-ops.
        mHandler = new Handler(Looper.getMainLooper());
        initWindow();
        initView();
    }

    private void initWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width and height with top gravity and zero offsets make the window cover the
            // screen, so a tap anywhere on the root view closes it.
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;
            window.setAttributes(params);
        }
    }

    private void initView() {
        view_dialog_root = findViewById(R.id.view_dialog_root);
        view_dialog_root.setOnClickListener(v -> {
            closeDialog();
        });
        btn_close_dialog = findViewById(R.id.btn_close_dialog);
        btn_close_dialog.setOnClickListener(v -> closeDialog());

        tv_voice_tip = findViewById(R.id.tv_voice_tip);
        tv_voice_text = findViewById(R.id.tv_voice_text);
        waver_view = findViewById(R.id.waver_view);
    }


    private void closeDialog() {
        if (isInClose) {
            return;
        }
        isInClose = true;
        // The wave switches to its white-line sweep, which stays visible for the 800 ms before
        // dismissal; removing first leaves only one dismiss queued.
        stopWaveAnim();
        if (mHandler != null) {
            mHandler.removeCallbacks(closeDialogRunnable);
            mHandler.postDelayed(closeDialogRunnable, 800);
        }

    }

    public void updateInitTipText(int tip_type) {
        if (tv_voice_tip == null) {
            return;
        }
        if (tip_type == 0) {
            tv_voice_tip.setText("说出你想查询的公司名称");
        } else if (tip_type == 1) {
            tv_voice_tip.setText("说出你想查询的老板名称");
        } else if (tip_type == 2) {
            tv_voice_tip.setText("说出你想查询的问句");
        } else {
            tv_voice_tip.setText("语音搜索");
        }
        // Clears recognized text left over from an earlier session.
        tv_voice_text.setText("");
    }

    public void updateCurrentText(String txt) {
        // Null or empty partial results are ignored, so they neither wipe the shown text nor
        // cancel the no-voice hint.
        if (!TextUtils.isEmpty(txt)) {
            removeNoVoiceTipTask();
            updateContextText(txt);
        }
    }

    public void updateContextText(String txt) {
        mContent = txt;
        if (tv_voice_text != null) {
            tv_voice_text.setText(txt);
        }
    }

    public String getContent() {
        return mContent;
    }

    private Runnable closeDialogRunnable = () -> {
        dismiss();
    };

    public void startAnimAndTipTask() {
        if (waver_view != null) {
            // Passing true makes the wave view restart recording and switch to the volume-driven
            // curves once the line finishes stretching.
            waver_view.stretchAnimation(true);
        }
        if (mHandler != null) {
            // If no non-empty text arrives within 2000 ms, noVoiceTipRunnable replaces the prompt
            // with the hint text.
            mHandler.postDelayed(noVoiceTipRunnable, 2 * 1000);
        }
        isInClose = false;
    }

    public void stopWaveAnim() {
        if (waver_view != null) {
            waver_view.stopAnimation();
        }
    }

    public void removeNoVoiceTipTask() {
        if (mHandler != null) {
            mHandler.removeCallbacks(noVoiceTipRunnable);
        }
    }

    private Runnable noVoiceTipRunnable = () -> {
        if (tv_voice_tip != null) {
            tv_voice_tip.setText("咦? 让我猜猜你说的什么?");
        }
    };

    private View view_dialog_root, btn_close_dialog;

    @Override
    public void show() {
        // Exceptions thrown while showing or dismissing are printed and swallowed, so callers
        // never see them.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(){
        if(mHandler != null){
            // A null token removes every pending callback, including a queued dismiss and the
            // no-voice hint.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        if(waver_view != null){
            waver_view.onDestroy();
        }
    }
}
