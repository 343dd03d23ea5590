/*
 * Runs speech recognition behind a dialog and reports the text to a caller. startVoiceRecognize
 * asks for record-audio permission. Once it is granted, it builds a VoiceRecognizeDialog,
 * registers a VoiceResultListener as the callback of the shared SpeechRecognizerUtil, and shows
 * the dialog. The listener shows partial and final text in the dialog. 800 ms after a final result
 * or an error, it reports to the caller and closes the dialog.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.voiceassistant.VoiceRecognizeDialog;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * 语音识别工具类
 * */
public class VoiceRecognizeUtil {

    // 初始化对话框
    private static void showVoiceDialog(
            @NonNull VoiceRecognizeDialog dialog,
            Activity activity,
            int tipResId) {
        // The dismiss listener is set before show, so any dismissal, whether by a touch outside or
        // by VoiceResultListener, cancels recording.
        activity.runOnUiThread(() -> {
            // 设置点击外部界面消失
            dialog.setOnDismissListener(dialogInterface -> {
                SpeechRecognizerUtil.getInstance().cancelRecording();// 取消录音
                dialog.onDestroy();
                dialog.dismiss();
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.updateInitTipText(tipResId);

            // 启动动画
            dialog.startAnimAndTipTask();
            dialog.show();
        });
    }

    public static void startVoiceRecognize(@Nullable Activity activity,
                                           int tipResId,
                                           @NonNull Function2<Boolean, String, Unit> resultCallback) {
        if (activity == null) {
            return;
        }
        PermissionType[] permissions = {PermissionType.RECORD_AUDIO};
        PermissionUtils.requestPermissions(activity,
                requestPermissionResult -> {
                    // If permission is refused, nothing is shown and resultCallback is never
                    // invoked.
                    if (requestPermissionResult.isAllGranted()) {
                        activity.runOnUiThread(() -> {
                            VoiceRecognizeDialog dialog = new VoiceRecognizeDialog(activity);
                            // The handler is bound to the main looper, so the delayed finish steps
                            // run on the UI thread.
                            SpeechRecognizerUtil.getInstance().setCallback(
                                    new VoiceResultListener(dialog, new Handler(Looper.getMainLooper()), resultCallback)
                            );
                            showVoiceDialog(dialog, activity, tipResId);
                        });
                    }
                },
                activity.getResources()
                        .getString(R.string.record_audio_permission_dialog_title_text),
                activity.getResources()
                        .getString(R.string.record_audio_permission_dialog_content_text), permissions);
    }

    private static class VoiceResultListener implements SpeechRecognizerUtil.SpeechCallback {

        private VoiceRecognizeDialog dialog;
        private final android.os.Handler handler;
        @Nullable
        private final Function2<Boolean, String, Unit> callback;

        /**
         * Clearing dialog turns later partial or final updates into no-ops. dismiss also fires the
         * dismiss listener from showVoiceDialog, which cancels recording.
         */
        private void dismissDialog() {
            if (dialog != null) {
                dialog.onDestroy();
                dialog.dismiss();
            }
            dialog = null;
        }

        private void finish(String result, boolean isSuccess) {
            if (callback != null) {
                // A null result reaches the caller as an empty string; success is true only when
                // finish is called from onResult2.
                String tips = result == null ? "" : result;
                callback.invoke(isSuccess, tips);
            }
            dismissDialog();
        }

        @Override
        public void onResult2(String result) {
            //  识别音频后的数据
            if (dialog != null) {
                dialog.updateContextText(result);
                dialog.stopWaveAnim();
            }
            if (handler != null) {
                // The final text stays on screen for 800 ms; then the caller gets (true, text) and
                // the dialog closes.
                handler.postDelayed(() -> {
                    finish(result, true);
                }, 800);
            }
        }

        @Override
        public void onCurrentResult(String result) {
            if (dialog != null) {
                dialog.updateCurrentText(result);
            }
        }

        @Override
        public void onError(String result) {
            if (dialog != null) {
                dialog.stopWaveAnim();
            }
            if (handler != null) {
                // Errors follow the same 800 ms path but report false, with the error string as
                // the text.
                handler.postDelayed(() ->{
                    finish(result, false);
                }, 800);
            }
        }

        private VoiceResultListener(@Nullable VoiceRecognizeDialog dialog,
                                    @NonNull Handler handler,
                                    @Nullable Function2<Boolean, String, Unit> callback) {
            this.dialog = dialog;
            this.handler = handler;
            this.callback = callback;
        }
    }
}
