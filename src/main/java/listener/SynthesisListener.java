/*
 * Interface for a synthesis source: audio arrives as a slice of a byte array given by offset and
 * length, and failures arrive as a code and a message.
 */
package listener;

/**
 * 语音合成的监听器，用于返回音频数据和错误信息。
 * onData：返回音频数据的回调。
 * onError：合成发生错误时的回调。
 */
public interface SynthesisListener {

    //返回音频数据给调用端
    void onData(byte[] audioData, int offset, int length);

    void onError(int errorCode, String error);  // 合成失败时的回调，提供错误码和错误信息
}
