package com.evtanix.android.voiceassistant.bridge.dsbridge;

public interface CompletionHandler<T> {
    /**
     * complete the js invocation with a return value
     *
     * @param value the return data of js callback
     */
    void complete(T value);

    /**
     * complete the js invocation without a return value
     */

    void complete();

    /**
     * set the progress data of js
     *
     * @param value progress data of js callback
     */
    void setProgressData(T value);
}
