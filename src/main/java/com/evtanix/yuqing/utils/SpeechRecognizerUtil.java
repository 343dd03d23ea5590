/*
 * Wraps a speech recognizer in a single shared instance, built from the application context the
 * first time getInstance() is called. Building it creates the recognizer, registers this object as
 * the recognizer's listener, and sets up a SpeechEvaluator. startRecording, stopRecording and
 * cancelRecording then drive that recognizer. Its events come back to this object. Here, interim
 * and final text lose their full-width periods and commas, and error codes become user-facing
 * messages. The result is then forwarded to the one SpeechCallback set through setCallback.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;

import com.evtanix.yuqing.MainApplication;
import com.zenvivo.recognize.library.RecognitionListener;
import com.zenvivo.recognize.library.SpeechEvaluator;
import com.zenvivo.recognize.library.SpeechRecognizer;
import com.zenvivo.recognize.library.bean.RecognizeResult;
import com.tencent.mm.opensdk.utils.Log;

public class SpeechRecognizerUtil implements RecognitionListener {

    private SpeechRecognizer recognizer;
    private Context context;

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization makes that construction happen once.
     */
    private static class InstanceHolder {
        private static SpeechRecognizerUtil instance = new SpeechRecognizerUtil(MainApplication.getApplication());
    }

    private SpeechRecognizerUtil(Context context) {
        this.context = context;
        init();
    }

    public static SpeechRecognizerUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Without a context, neither the recognizer nor the evaluator settings are created during
     * construction.
     */
    private void init() {
        if (context == null) {
            return;
        }
        getRecognizer();
        configureEvaluator();
    }

    private void configureEvaluator() {
        // The evaluator is a local variable, configured once during construction and not kept in a
        // field.
        SpeechEvaluator instance = SpeechEvaluator.createEvaluator();
        //设置识别超时时间
        instance.setRecognizeTimeout(5);
        //开启vad处理
        instance.setVadEnable(true);
        //设置最大录音时长
        instance.setParameter("key_speech_timeout", 30);
        //设置前端超时时间
        instance.setParameter("vad_bos", 5);
        //设置后端超时时间
        instance.setParameter("vad_eos", 1);
        //开启二遍识别
        instance.setOpenReprocess(true);
        //设置临时结果返回时间间隔
        instance.setCurResultPeriod(200);
    }

    public void cancelRecording() {
        getRecognizer().cancelRecord();
    }

    /**
     * 懒加载 ，只调用一次
     */
    public SpeechRecognizer getRecognizer() {
        // Created on first use and reused afterwards. Registering this object as the listener is
        // what routes recognizer events into the methods below.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        return recognizer;
    }

    public void setCallback(SpeechCallback callback) {
        // Replaces any earlier callback. Passing null stops forwarding without stopping
        // recognition.
        this.callback = callback;
    }

    public void startRecording() {
        getRecognizer().startRecord();
    }

    public void stopRecording() {
        getRecognizer().stopRecord();
    }

    /**
     * Only one receiver at a time. Every forwarding site checks it for null, so events that arrive
     * before setCallback are logged and dropped.
     */
    private SpeechCallback callback;

    @Override
    public void onCurrentResult(String result) {
        //识别临时结果
        Log.d("SpeechRecognizerUtil", "onCurrentResult   " + result);
        try {
            // Strips full-width periods and commas, so "你好，世界。" becomes "你好世界". If result is null,
            // the exception is caught and null is forwarded as is.
            result = result.replace("。", "").replace("，", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) callback.onCurrentResult(result);
    }

    @Override
    public void onEndOfSpeech(int reason) {
        // End of speech is only logged, with describeEndReason adding a label. Nothing reaches the
        // callback.
        Log.d("SpeechRecognizerUtil", "onEndOfSpeech     录音结束  " + reason + "  " + describeEndReason(reason));
    }

    @Override
    public void onError(int errorCode, String message) {
        //识别出错
        Log.d("SpeechRecognizerUtil", "onError    code" + errorCode + "       msg  " + message);
        String msg;
        // Three codes map to a network message and every other code to a generic retry message.
        // Callers therefore receive text, never the numeric code.
        switch (errorCode) {
            case -2001:
            case -2105:
            case -2106:
                msg = "网络出错了,请检查网络";
                break;
            default:
                msg = "语音识别失败,重新试试";
                break;
        }
        if (callback != null) callback.onError(msg);
    }

    @Override
    public void onResult(RecognizeResult result) {
        //正式结果返回
        Log.d("SpeechRecognizerUtil", "onResult   " + result.getResult());
        String realResult;
        realResult = result.getResult();
        // A null result becomes an empty string, so onResult2 is never handed null.
        if (realResult == null) {
            realResult = "";
        }
        try {
            realResult = realResult.replace("。", "").replace("，", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) callback.onResult2(realResult);
    }

    @Override
    public void onStartOfSpeech() {
        Log.d("SpeechRecognizerUtil", "onStartOfSpeech   录音开始");
    }

    /***
     * 根据错误码转换录音停止原因
     * @param reason
     */
    private String describeEndReason(int reason) {
        String printMessage = "";
        switch (reason) {
            case 24:
                printMessage = "调用了停止录音";
                break;
            case 23:
                printMessage = "录音超时";
                break;
            case 22:
                printMessage = "后端超时";
                break;
            case 21:
                printMessage = "前端超时";
                break;
        }
        return printMessage;
    }

    public interface SpeechCallback {
        void onResult2(String result);

        void onCurrentResult(String result);

        void onError(String msg);
    }
}
