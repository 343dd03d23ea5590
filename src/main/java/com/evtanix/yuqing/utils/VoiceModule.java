/*
 * Runs speech recognition behind a listening dialog and hands the recognized text either to React
 * Native JavaScript or to a Kotlin Function2 callback. Both startRecognition entry points first
 * request RECORD_AUDIO and do nothing unless every permission is granted. They then register a
 * SpeechRecognizeCallback with the SpeechRecognizerUtil instance and show a VoiceRecognizeDialog
 * on the UI thread. Recognizer events update the dialog, and results are delivered through a
 * main-looper Handler 800 ms after the last event, after which the dialog is torn down. Dismissing
 * the dialog cancels recording.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.voiceassistant.VoiceRecognizeDialog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class VoiceModule extends ReactContextBaseJavaModule {

    public static final String TAG = "VoiceModule";
    private static final String MODULE_NAME = "VoiceRecognitionModule";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Callback from the most recent RN startRecognition call; it is stored before the permission
     * check and is never cleared.
     */
    private Callback mCallback;
    /**
     * Dialog for the RN path. It is null until first shown and again after hideDialog, which makes
     * the next showRecognizeDialog build a fresh one.
     */
    private VoiceRecognizeDialog mRecognizeDialog;

    public VoiceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Native entry point: each granted call builds its own dialog and callback, and callback
     * receives (success, text). On refusal nothing is shown and callback is never invoked.
     */
    public static void startRecognition(@NonNull final Activity activity, final int initTipId,
                                        @NonNull final Function2<Boolean, String, Unit> callback) {
        final Permission[] permissions = {Permission.RECORD_AUDIO};
        PermessionUtils.checkoutPermission(activity, permissionResult -> {
            if (permissionResult.isAllGranted(activity)) {
                activity.runOnUiThread(() -> {
                    final VoiceRecognizeDialog recognizeDialog = new VoiceRecognizeDialog(activity);
                    SpeechRecognizerUtil.getInstance()
                            .setCallback(new SpeechRecognizeCallback(recognizeDialog, new Handler(Looper.getMainLooper()), callback));
                    VoiceModule.showRecognizeDialog(recognizeDialog, activity, initTipId);
                });
            }
        }, permissions);
    }

    @ReactMethod
    public void startRecognition(final int initTipId, Callback callback) {
        mCallback = callback;
        final Permission[] permissions = {Permission.RECORD_AUDIO};
        PermessionUtils.checkoutPermission(getCurrentActivity(), permissionResult -> {
            if (permissionResult.isAllGranted(getReactApplicationContext())) {
                SpeechRecognizerUtil.getInstance().setCallback(recognizeCallback);
                showRecognizeDialog(getCurrentActivity(), initTipId);
            }
        }, permissions);
    }

    /**
     * The dismiss listener cancels recording and releases this dialog, but it sends nothing
     * itself.
     */
    private static void showRecognizeDialog(@NonNull final VoiceRecognizeDialog recognizeDialog,
                                            final Activity activity, final int initTipId) {
        activity.runOnUiThread(() -> {
            //弹窗消失回调
            recognizeDialog.setOnDismissListener(dialog -> {
                SpeechRecognizerUtil.getInstance().cancelRecording();
                recognizeDialog.onDestroy();
                recognizeDialog.dismiss();
            });
            recognizeDialog.setCanceledOnTouchOutside(true);
            recognizeDialog.updateInitTipText(initTipId);
            recognizeDialog.startAnimAndTipTask();
            recognizeDialog.show();
        });
    }

    private void showRecognizeDialog(final Activity activity, final int initTipId) {
        activity.runOnUiThread(() -> {
            // The dialog is reused while the field holds one, so its dismiss listener is attached
            // only once per dialog.
            if (mRecognizeDialog == null) {
                mRecognizeDialog = new VoiceRecognizeDialog(activity);
                // The RN callback was built before any dialog existed: point it at the one shown.
                recognizeCallback.mRecognizeDialog = mRecognizeDialog;
                //弹窗消失回调
                mRecognizeDialog.setOnDismissListener((dialog) -> {
                    SpeechRecognizerUtil.getInstance().cancelRecording();
                    hideDialog();
                });
            }
            mRecognizeDialog.setCanceledOnTouchOutside(true);
            mRecognizeDialog.updateInitTipText(initTipId);
            mRecognizeDialog.startAnimAndTipTask();
            mRecognizeDialog.show();
        });
    }

    private void hideDialog() {
        if (mRecognizeDialog != null) {
            mRecognizeDialog.onDestroy();
            mRecognizeDialog.dismiss();
        }
        mRecognizeDialog = null;
    }

    /**
     * 调用rn回调将识别结果返回rn侧
     */
    private void callMessageToRN(String message, String error) {
        // Sends only when one side has text: ('', '') from an empty dialog is dropped, while
        // ('hello', '') and ('', 'error') go through. An exception from invoke is printed and
        // swallowed.
        if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(error)) {
            if (mCallback != null) {
                try {
                    mCallback.invoke(message, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the dialog text before hideDialog, which nulls the field. Reversing the order would
     * always send '' and, with an empty error too, callMessageToRN would drop it.
     */
    private final Runnable callbackRunnable = () -> {
        String resultContext = "";
        if (mRecognizeDialog != null) {
            final String contextText = mRecognizeDialog.getContent();
            resultContext = contextText != null ? contextText : "";
        }
        hideDialog();
        callMessageToRN(resultContext, "");
    };


    private final SpeechRecognizeCallback recognizeCallback = new SpeechRecognizeCallback(mRecognizeDialog, mHandler) {
        @Override
        public void onCurrentResult(String result) {
            super.onCurrentResult(result);
            // Debounce: each partial result restarts the 800 ms wait, so partials at 0, 300 and
            // 600 ms produce one send at about 1400 ms.
            mHandler.removeCallbacks(callbackRunnable);
            mHandler.postDelayed(callbackRunnable, 800);
        }

        @Override
        public void onResult2(String result) {
            // The final result replaces the dialog text and reaches RN 800 ms later, with or
            // without partial results before it.
            mHandler.removeCallbacks(callbackRunnable);
            if (mRecognizeDialog != null) {
                mRecognizeDialog.updateContextText(result);
                mRecognizeDialog.stopWaveAnim();
            }
            mHandler.postDelayed(callbackRunnable, 800);
        }

        @Override
        public void onError(String errorMsg) {
            // RN gets the error at once. The base class then stops the wave animation and, because
            // this instance has no message callback, only hides its dialog after 800 ms.
            callMessageToRN("", errorMsg);
            super.onError(errorMsg);
        }
    };

    @Override
    public String getName() {
        // JS looks the module up by this name on the bridge, not by TAG.
        return MODULE_NAME;
    }

    /**
     * Base listener: mirrors partial and final text into its dialog and reports the outcome
     * through the optional messageCallback, then tears the dialog down.
     */
    private static class SpeechRecognizeCallback implements SpeechRecognizerUtil.SpeechCallback {

        /**
         * Not final because the RN instance gets its dialog after construction. hideDialog nulls
         * it, after which updates skip the dialog.
         */
        private VoiceRecognizeDialog mRecognizeDialog;
        private final Handler mHandler;
        private final Function2<Boolean, String, Unit> messageCallback;


        private SpeechRecognizeCallback(final VoiceRecognizeDialog recognizeDialog,
                                        @NonNull final Handler handler, @Nullable final Function2<Boolean, String, Unit> messageCallback) {
            this.mRecognizeDialog = recognizeDialog;
            this.mHandler = handler;
            this.messageCallback = messageCallback;
        }

        private SpeechRecognizeCallback(final VoiceRecognizeDialog recognizeDialog, @NonNull final Handler handler) {
            this(recognizeDialog, handler, null);
        }

        private void hideDialog() {
            if (mRecognizeDialog != null) {
                mRecognizeDialog.onDestroy();
                mRecognizeDialog.dismiss();
            }
            mRecognizeDialog = null;
        }

        @Override
        public void onCurrentResult(final String result) {
            if (mRecognizeDialog != null) {
                mRecognizeDialog.updateCurrentText(result);
            }
        }

        /**
         * Success and error share this path: after 800 ms the pair (isSuccess, message) is
         * reported with null turned into '', so onError(null) yields (false, ''), and then the
         * dialog is hidden. Nothing is posted if there is no handler.
         */
        private void postMessage(final boolean isSuccess, final String message) {
            if (mHandler != null) {
                mHandler.postDelayed(() -> {
                    if (messageCallback != null) {
                        messageCallback.invoke(isSuccess, message == null ? "" : message);
                    }
                    hideDialog();
                }, 800);
            }
        }

        @Override
        public void onResult2(final String result) {
            if (mRecognizeDialog != null) {
                mRecognizeDialog.updateContextText(result);
                mRecognizeDialog.stopWaveAnim();
            }
            postMessage(true, result);
        }

        @Override
        public void onError(final String errorMsg) {
            if (mRecognizeDialog != null) {
                mRecognizeDialog.stopWaveAnim();
            }
            postMessage(false, errorMsg);

        }
    }
}
