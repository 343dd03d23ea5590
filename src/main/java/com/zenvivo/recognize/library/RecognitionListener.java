package com.zenvivo.recognize.library;

import com.zenvivo.recognize.library.bean.RecognizeResult;

/**
 * Events of one recognition, delivered on the main thread. onEndOfSpeech gets why recording
 * stopped: 21 no speech before vad_bos, 22 silence for vad_eos after speech, 23 key_speech_timeout
 * reached, 24 stopRecord called.
 */
public interface RecognitionListener {
    void onStartOfSpeech();

    void onCurrentResult(String result);

    void onEndOfSpeech(int reason);

    void onResult(RecognizeResult result);

    void onError(int errorCode, String message);
}
