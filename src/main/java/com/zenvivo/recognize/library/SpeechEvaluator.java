package com.zenvivo.recognize.library;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide recognition settings. Times are in seconds except the partial result period
 * (ms): vad_bos, the silence allowed before speech; vad_eos, the silence that ends speech;
 * key_speech_timeout, the longest recording.
 */
public class SpeechEvaluator {
    private static final SpeechEvaluator INSTANCE = new SpeechEvaluator();
    private final Map<String, Integer> parameters = new HashMap<>();
    private int recognizeTimeout = 5;
    private boolean vadEnable = true;
    private boolean openReprocess;
    private int curResultPeriod = 200;

    private SpeechEvaluator() {
        parameters.put("vad_bos", 5);
        parameters.put("vad_eos", 1);
        parameters.put("key_speech_timeout", 60);
    }

    public static SpeechEvaluator createEvaluator() {
        return INSTANCE;
    }

    /** Seconds to wait for the final result once recording has stopped. */
    public void setRecognizeTimeout(int seconds) {
        recognizeTimeout = seconds;
    }

    public void setVadEnable(boolean enable) {
        vadEnable = enable;
    }

    public synchronized void setParameter(String key, int value) {
        parameters.put(key, value);
    }

    /** Asks the server for a second pass over the whole audio for the final result. */
    public void setOpenReprocess(boolean open) {
        openReprocess = open;
    }

    /** How much audio, in ms, goes into each frame; the server answers each frame with the text so far. */
    public void setCurResultPeriod(int millis) {
        curResultPeriod = millis;
    }

    synchronized int getParameter(String key) {
        return parameters.get(key);
    }

    int getRecognizeTimeout() {
        return recognizeTimeout;
    }

    boolean isVadEnable() {
        return vadEnable;
    }

    boolean isOpenReprocess() {
        return openReprocess;
    }

    int getCurResultPeriod() {
        return curResultPeriod;
    }
}
