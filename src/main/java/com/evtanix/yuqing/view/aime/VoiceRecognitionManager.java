/*
 * Drives speech recognition on behalf of the assistant page. handleMessage maps start, stop,
 * cancel and microphone-check requests onto a lazily created SpeechRecognizer and the Android
 * RECORD_AUDIO permission flow. Starting posts to GlobalHandler, then checks or requests the
 * permission from the top activity, and only then records. Recognizer callbacks and permission
 * outcomes are reported back through AimeManager.sendToWeb as wrapped messages to the current
 * page. The recognizer and its listener are created once and reused, so stop and cancel do nothing
 * until a permitted start has created it.
 */
package com.evtanix.yuqing.view.aime;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.permission.requester.PermissionResult;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.view.aime.bean.ReceiveMessage;
import com.zenvivo.recognize.library.RecognitionListener;
import com.zenvivo.recognize.library.SpeechEvaluator;
import com.zenvivo.recognize.library.SpeechRecognizer;
import com.zenvivo.recognize.library.bean.RecognizeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIME 语音识别
 */
public class VoiceRecognitionManager {

    /**
     * Created on the first permitted start and kept afterwards; null means no recording has been
     * started yet.
     */
    private SpeechRecognizer mSpeechRecognizer = null;

    public void handleMessage(WebView view, ReceiveMessage.ContentBean content) {
        if (content == null) {
            return;
        }
        String type = content.getType();
        // A null type makes this switch throw NullPointerException; unknown types are ignored.
        switch (type) {
            case "start":
                startRecognition();
                break;
            case "stop":
                stopRecord();
                break;
            case "cancel":
                cancelRecognition();
                break;
            case "checkMicroPermission":
                checkMicPermission();
                break;
        }
    }

    /** 取消识别 */
    private void cancelRecognition() {
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.cancelRecord();
        }
    }

    /** 检查麦克风权限是否允许 */
    private void checkMicPermission() {
        PermissionType permissionType = PermissionType.RECORD_AUDIO;
        Activity topActivity = ActivityHelper.getTopActivity();
        // Without a top activity no dialog can be shown, and the page gets no reply.
        if (topActivity == null) {
            return;
        }
        // Below API 23 there are no runtime permissions, so the page is told directly that the
        // microphone is allowed. When a dialog is shown, onMicPermissionResult reports "1" or "0"
        // afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.areAllGranted(MainApplication.getApplication(), permissionType)) {
            PermissionUtils.requestPermissions(topActivity, this::onMicPermissionResult, topActivity.getResources()
                .getString(R.string.record_audio_permission_dialog_title_text), topActivity.getResources()
                .getString(R.string.record_audio_permission_dialog_content_text), permissionType);
        } else {
            postMicPermissionStatus("1");
        }
    }

    /** 开始识别 */
    private void startRecognition() {
        // Posting to GlobalHandler runs the permission check and recording later as a separate
        // task, not inside the web message call.
        GlobalHandler.post(this::requestPermissionAndStart);
    }

    /** 开始录制 */
    private void startRecord() {
        if (null == mSpeechRecognizer) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(MainApplication.getApplication());
            SpeechEvaluator recognizer = SpeechEvaluator.createEvaluator();
            recognizer.setParameter("vad_bos", 6); // 说话前的静音长度
            recognizer.setParameter("vad_eos", 2); // 说话结束的静音长度
            // Listener events map to page messages: an error sends startup status "0", the start
            // of speech sends "1", partial text goes out as realTime results, and final text goes
            // out as all results.
            mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    postStartUp("0");
                }

                @Override
                public void onStartOfSpeech() {
                    postStartUp("1");
                }

                @Override
                public void onCurrentResult(String partial) {
                    postRecognizeResult("realTime", partial);
                }

                @Override
                public void onResult(RecognizeResult recognizeResult) {
                    // A null result is passed on, and JSONObject.put with null then leaves the
                    // text key out of the payload.
                    String res = recognizeResult != null ? recognizeResult.getResult() : null;
                    postRecognizeResult("all", res);
                }

                @Override
                public void onEndOfSpeech(int volume) {

                }
            });
        }
        // A failure to start is reported the same way as a recognizer error, as startup status
        // "0".
        try {
            mSpeechRecognizer.startRecord();
        } catch (Exception e) {
            postStartUp("0");
        }
    }

    /** 停止录制 */
    private void stopRecord() {
        // Exceptions from stopRecord are ignored, so the page receives no signal from them.
        if (mSpeechRecognizer != null) {
            try {
                mSpeechRecognizer.stopRecord();
            } catch (Exception e) {

            }
        }
    }

    private void onMicPermissionResult(PermissionResult result) {
        if (result.isAllGranted()) {
            postMicPermissionStatus("1");
        } else {
            postMicPermissionStatus("0");
        }
    }

    /**
     * A denied start permission ends quietly; unlike the microphone check, no status is sent to
     * the page.
     */
    private void onStartPermissionResult(PermissionResult result) {
        if (result.isAllGranted()) {
            startRecord();
        }
    }

    /**
     * Follows the same permission flow as checkMicPermission, but success leads to recording
     * instead of a status message.
     */
    private void requestPermissionAndStart() {
        PermissionType permissionType = PermissionType.RECORD_AUDIO;
        Activity topActivity = ActivityHelper.getTopActivity();
        if (topActivity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.areAllGranted(MainApplication.getApplication(), permissionType)) {
            PermissionUtils.requestPermissions(topActivity, this::onStartPermissionResult, topActivity.getResources()
                .getString(R.string.record_audio_permission_dialog_title_text), topActivity.getResources()
                .getString(R.string.record_audio_permission_dialog_content_text), permissionType);
        } else {
            startRecord();
        }
    }

    /**
     * Status "1" means the microphone is usable and "0" means it was denied.
     */
    private void postMicPermissionStatus(String status) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("status", status);
            AimeManager.getInstance().sendToWeb(AimeManager.wrapMessage("AiFinDVoiceRecognizeMicroPermission", payload), VoiceAssistantSDK.EVENT_TO_CURRENT_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * resultType is realTime for partial text and all for the final result.
     */
    private void postRecognizeResult(String resultType, String text) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("resultType", resultType);
            payload.put("text", text);
            AimeManager.getInstance().sendToWeb(AimeManager.wrapMessage("AiFinDVoiceRecognizeResult", payload), VoiceAssistantSDK.EVENT_TO_CURRENT_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postStartUp(String status) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("status", status);
            AimeManager.getInstance().sendToWeb(AimeManager.wrapMessage("AiFinDVoiceRecognizeStartUp", payload), VoiceAssistantSDK.EVENT_TO_CURRENT_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
