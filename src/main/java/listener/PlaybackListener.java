package listener;

/**
 * 播放监听器
 * PlaybackListener：播放语音的监听器，用于控制语音播放。
 *
 *
 */
public interface PlaybackListener {
    /**
     * Called once for each paragraph, not once for the whole text.
     */
    void onStart(int paragraphIndex);  // 每段音频开始播放时触发的回调		索引, 段落编号

    void onFinish(int paragraphIndex);  // 每段音频播放完成时的回调
}
