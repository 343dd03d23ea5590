package com.zenvivo.recognize.library.bean;

/**
 * The final text of one recognition.
 */
public class RecognizeResult {
    private final String result;

    public RecognizeResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
