/*
 * Plays a run of numbered MP3 chunk files one after another through a single MediaPlayer and
 * reports start, finish, stop and error events to an OnSynthesisListener on the main thread. play
 * begins at chunk 1. The completion listener moves to the next chunk, asks for more synthesis when
 * few chunks are left, and polls every 500 ms when the next file is not there yet. Two timeout
 * timers raise error -2106 and reset the session: the 13 s one from startTimeout and the 10 s one
 * used while polling. Every error goes through reportError, which posts the error and then calls
 * stop; stop releases the player and deletes the chunk files.
 */
package player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import tts.control.SynthControl;
import tts.core.AudioFileWriter;
import tts.core.Logger;
import tts.core.TextSplitter;
import model.TtsError;

import com.zenvivo.synthesize.library.OnSynthesisListener;
import com.zenvivo.synthesize.library.session.SynthesisSession;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放控制器
 */
public class AudioPlayer {

    //是否在等待下一段音频文件生成
    private boolean waitingForFile;
    //是否播放
    private boolean playing;
    //是否暂停
    private boolean paused;
    //自动播放
    private boolean autoPlay = true;
    // 音频的总数量
    private int audioCount;
    // 每500ms轮询音频文件是否生成
    private Timer retryTimer;
    /**
     * Holds the poll task that is live now; a run compares itself with this field to drop a stale
     * tick that was cancelled late.
     */
    private TimerTask retryTask;

    //当前播放音频顺序
    private int packageOrder;
    //播放接口回调
    private OnSynthesisListener callback;

    //合成语音超时未返回时间
    private Timer timeoutTimer;
    private TimerTask timeoutTask;
    //默认超时时间13s
    private int timeoutSeconds = 13;

    /**
     * Null until play; set to null again after release at the end or in stop, and the poll task
     * checks for that null before it touches the player.
     */
    private MediaPlayer mediaPlayer;
    private static AudioPlayer instance;

    //播放事件处理
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so listener callbacks run on the main thread even when a Timer
        // thread posts the message; codes outside 0–5 and any event that arrives with no listener
        // are dropped.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: //开始播放
                    if (callback != null) {
                        callback.onSpeakStart();
                    }
                    break;
                case 1: //恢复播放
                    if (callback != null) {
                        callback.onSpeakResume();
                    }
                    break;
                case 2: //暂停播放
                    if (callback != null) {
                        callback.onSpeakPause();
                    }
                    break;
                case 3: //完成
                    if (callback != null) {
                        callback.onSpeakFinish();
                    }
                    break;
                case 4: //停止
                    if (callback != null) {
                        callback.onSpeakStop();
                    }
                    break;
                case 5: //错误
                    if (callback != null) {
                        // Only reportError sends code 5, and it always sets obj to a TtsError, so
                        // this cast holds.
                        TtsError error = (TtsError) msg.obj;
                        callback.onError(error.getErrorCode(), error.getErrorMessage());
                    }
                    break;
            }
        }
    };

    private AudioPlayer() {
    }

    /**
     * Synchronized so that two threads calling it first at the same time still share one instance.
     */
    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /**
     * 定时超时任务
     * 如果超过指定时间未合成完成，则执行 timeoutTask
     */
    private synchronized void startTimeoutTask(long delay) {
        // Cancels any pending timeout first, so at most one timeout is pending; a new Timer is
        // needed because a cancelled java.util.Timer cannot schedule again.
        stopTimeoutTask();
        Logger.logInfo("startTimeoutTask");
        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread: it ends polling, resets the session, then reportError
                // posts onError and calls stop.
                Logger.logError("合成超时");
                cancelRetryTask();
                SynthControl.resetSession();
                reportError(-2106, "网络请求超时");
            }
        };
        timeoutTimer.schedule(timeoutTask, delay);
    }

    /**
     * 开始播放第一句
     */
    public void play(int audioCount) {
        // Clears polling left over from an earlier run, so an old poll cannot load a chunk over
        // the new run.
        if (waitingForFile) { // 重试机制
            cancelRetryTask();
            waitingForFile = false;
        }
        // Reuses the player by calling reset, because setDataSource is only allowed in the idle
        // state.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(completionListener);
        } else {
            mediaPlayer.reset();
        }
        this.audioCount = audioCount;
        Logger.logDebug("audioCount ：" + this.audioCount);
        // Chunk files are numbered from 1.
        packageOrder = 1;
        paused = false;
        // 获取音频
        File file = AudioFileWriter.getInstance().getMp3File(packageOrder);
        // If the first chunk is null or missing, an error is raised at once and nothing is played;
        // first-chunk errors have no polling or timeout path.
        if (file != null && file.exists()) {
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                playing = true;
                eventHandler.sendEmptyMessage(0);
            } catch (Exception e) {
                reportError(-2202, "音频流错误");
                e.printStackTrace();
            }
        } else {
            reportError(-2202, "音频流错误，音频缺失");
        }
    }

    /**
     * Fires when each chunk finishes and picks the next step: play the next file, poll for it, or
     * end the run.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.logInfo("播放结束 packageOrder:" + packageOrder);
            // Advance first, then compare. With audioCount 5, finishing chunk 3 gives 4 <= 5 and
            // play goes on; finishing chunk 5 gives 6 > 5 and the run ends.
            packageOrder++;
            Logger.logError(packageOrder + " <= " + audioCount + " -> " + (packageOrder <= audioCount));

            // More synthesis is asked for only when audioCount - packageOrder is exactly 2 and
            // TextSplitter has more text. With 5 chunks, finishing chunk 2 makes packageOrder 3
            // and 5 - 3 = 2, so the stored text and listener are sent again with the flag true.
            if (packageOrder <= audioCount) {
                // 检查判断是否需要继续合成
                if (audioCount - packageOrder == 2 && !TextSplitter.getInstance().isLastChunk()) {
                    // 如果剩余两个未播放，且还有文本要合成，则继续合成
                    SynthesisSession.getInstance().startSynthesis(
                            SynthControl.appContext,
                            SynthesisSession.getInstance().getText(),
                            SynthesisSession.getInstance().getListener(),
                            true);
                }

                // This chunk may still be in synthesis; whether the file exists decides between
                // playing now and polling.
                File audioFile = AudioFileWriter.getInstance().getMp3File(packageOrder);
                Logger.logError(" audioFile.exists -> " + audioFile.exists());
                if (audioFile.exists()) {
                    try {
                        // The player sits in the completed state, so it must be reset before it
                        // takes a new source.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        // While paused, the chunk is prepared but not started, so it waits at its
                        // start.
                        if (!paused) {
                            mediaPlayer.start();
                        }
                    } catch (Exception e) {
                        reportError(-2202, "音频流错误");
                        e.printStackTrace();
                    }
                } else {
                    //音频文件尚未生成，等待
                    waitingForFile = true;
                    //设置默认超时检测
                    startTimeoutTask(10_000);
                    // Waiting uses a 10 s timeout, not the 13 s default; playing stays true during
                    // the wait.
                    scheduleFileCheck();
                }
            } else {
                // End of the run: counters and flags are reset, the player is released, the chunk
                // files are deleted, and code 3 makes the listener's onSpeakFinish run.
                audioCount = 0;
                packageOrder = 1;
                playing = false;
                paused = false;
                mediaPlayer.release();
                mediaPlayer = null;
                AudioFileWriter.getInstance().deleteAudioFiles();
                eventHandler.sendEmptyMessage(3);
            }
        }
    };

    //轮询等待当前音频文件生成，生成后开始播放
    private void scheduleFileCheck() {
        // 在此处检查当前的音频文件是否存在
        File nextFile = AudioFileWriter.getInstance().getMp3File(packageOrder);
        // nextFile is fixed to the current packageOrder before the old poll is cancelled, so only
        // one poll runs and it watches one chunk.
        cancelRetryTask();

        retryTimer = new Timer();
        retryTask = new TimerTask() {
            @Override
            public void run() {
                // Holds the same lock as stop and startTimeoutTask, so stop cannot release the
                // player halfway through this check.
                synchronized (AudioPlayer.this) {
                    // Quits if this task was replaced or cleared by cancelRetryTask, or if stop
                    // already released the player.
                    if (retryTask != this || mediaPlayer == null) {
                        return;
                    }
                    // Until the file appears each tick does nothing; only the 10 s timeout ends a
                    // wait that never succeeds.
                    if (nextFile.exists()) {
                        // The timeout is stopped first, so it cannot fire after playback has gone
                        // on.
                        stopTimeoutTask();
                        waitingForFile = false;
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(nextFile.getAbsolutePath());
                            mediaPlayer.prepare();
                            if (!paused) {
                                mediaPlayer.start();
                            }
                        } catch (Exception e) {
                            reportError(-2202, "音频流错误");
                            e.printStackTrace();
                        }
                        // Polling stops once the file has been handled, on success or failure;
                        // after a failure stop has already cleared the task, so this call does
                        // nothing.
                        cancelRetryTask();
                    }
                }
            }
        };
        // 每次 500 毫秒进行检查
        retryTimer.schedule(retryTask, 0, 500);
    }

    //取消轮询任务
    private void cancelRetryTask() {
        // Cancels the task and the timer and clears both fields; clearing retryTask makes the
        // identity check fail for a tick that is already running.
        if (retryTask != null) {
            retryTask.cancel();
            retryTask = null;
        }
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    /**
     * Only stores the flag, which isAutoPlay returns.
     */
    public void setAutoPlay(boolean autoplay) {
        this.autoPlay = autoplay;
    }

    public void setListener(OnSynthesisListener callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Stopped means neither playing nor paused; waiting for a chunk counts as playing, because
     * playing stays true then.
     */
    public boolean isStopped() {
        return !playing && !paused;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /**
     * Changes the total while a run is going; the completion listener checks packageOrder against
     * this field each time a chunk ends.
     */
    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    /**
     * Timers are cleared before the idle check, so a pending timeout or poll is cancelled even
     * when nothing is playing.
     */
    public synchronized void stop() {
        //停止超时检测
        stopTimeoutTask();

        if (waitingForFile) { // 重试机制
            cancelRetryTask();
            waitingForFile = false;
        }

        //未播放也未暂停时直接返回
        if (!playing && !paused) {
            return;
        }
        audioCount = 0;
        packageOrder = 1;
        playing = false;
        paused = false;
        // If the player was already released, the stop event and file deletion are skipped, but
        // the counters are reset and SynthControl.enabled is still cleared.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            AudioFileWriter.getInstance().deleteAudioFiles();
            eventHandler.sendEmptyMessage(4);
        }
        SynthControl.enabled = false;
    }

    /**
     * 合成文本的时候，开启自动超时任务的检测
     */
    public void startTimeout() {
        // 13 × 1_000 gives a 13000 ms delay.
        startTimeoutTask(this.timeoutSeconds * 1_000);
    }

    /**
     * Does nothing when no timeout is pending, so it can be called at any point.
     */
    public void stopTimeoutTask() {
        Logger.logInfo("stopTimeoutTask");
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    // region 错误处理
    public void reportError(int code, String message) {
        // The error is posted before stop runs, and both go to the same handler queue, so the
        // listener gets onError before any onSpeakStop; every error ends playback.
        TtsError error = new TtsError();
        error.setErrorCode(code);
        error.setErrorMessage(message);

        Message msg = Message.obtain();
        msg.what = 5;
        msg.obj = error;
        eventHandler.sendMessage(msg);

        stop();
    }
    // endregion
}
