/*
 * Singleton that holds pre-split text pieces and hands them out in groups of about 400 characters,
 * keeping its position between calls until reset.
 */
package tts.core;

import java.util.Arrays;

/**
 * @desc 文本分割（处理合成文本长度超过最大长度的情况）
 */

public class TextSplitter {
    private static volatile TextSplitter instance;
    private int sendIndex = 0;
    private String[] textArray;

    public static TextSplitter getInstance() {
        if (null == instance) {
            synchronized (TextSplitter.class) {
                if (null == instance) {
                    instance = new TextSplitter();
                }
            }
        }
        return instance;
    }

    /**
     * 设置需要分段的文本
     */
    public void setTextArray(String[] textArray) {
        this.textArray = textArray;
        Logger.logDebug("setSpiltTextArray -> " + Arrays.toString(this.textArray));
    }

    /**
     * 获取下一组要合成的文本
     *
     * @return 要合成的文本内容
     */
    public String nextChunk() {
        StringBuilder str = new StringBuilder();
        Logger.logDebug("getCurrSendTextArray before -> " + sendIndex);
        // Pieces are appended until the next one would pass 400 characters, but the first piece is
        // always taken even if longer; pieces of 300, 150 and 50 give 300 now and 200 next time.
        for (int i = sendIndex; i < textArray.length; i++) {
            if (str.length() > 0 && str.length() + textArray[i].length() > 400) {
                sendIndex = i;
                break;
            }
            // Taking the final piece marks the array as used up, so isLastChunk turns true.
            if (i == textArray.length - 1) sendIndex = textArray.length;
            str.append(textArray[i]);
        }
        Logger.logDebug("getCurrSendTextArray after -> " + sendIndex);
        Logger.logDebug("getCurrSendTextArray str.length() -> " + str.length());
        return str.toString();
    }

    /**
     * 判断获取的文本是不是最后一组
     *
     * @return 是否是最后一组文本
     */
    public boolean isLastChunk() {
        // With no array set, as after reset, nothing is left to send.
        if (textArray == null) return true;
        return sendIndex == textArray.length;
    }

    /**
     * 重置
     */
    public void reset() {
        sendIndex = 0;
        textArray = null;
    }
}
