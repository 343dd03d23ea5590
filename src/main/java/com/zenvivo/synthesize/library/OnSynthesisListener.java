/*
 * Callback interface receiving speech playback lifecycle events, and errors as an integer code
 * with message text.
 */
package com.zenvivo.synthesize.library;

/**
 * 语音合成结果监听器
 */

public interface OnSynthesisListener {

    void onSpeakStart();

    void onSpeakPause();

    void onSpeakResume();

    void onSpeakFinish();

    void onSpeakStop();

    void onError(int code, String message);
}
