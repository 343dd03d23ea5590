/*
 * Mutable holder of an error code and message; AudioPlayer.reportError fills one and posts it to
 * its handler, which passes both to onError.
 */
package model;

public class TtsError {

    private int errorCode; // 错误码
    private String errorMessage; // 错误信息

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
