/*
 * Receives numbered audio packages, writes each to index.mp3 in an app-private directory, starts
 * playback at the first one and signals completion when the package count reaches the total.
 * totalPackages is static and grows by each batch's count, so successive text chunks number their
 * files continuously. The singleton listens for network loss from construction on; a disconnect
 * mid-synthesis or start(error) stops playback, disables FlagStore, deletes files and resets
 * counters. initDir must run before any file access.
 */
package tts.core;

import android.content.Context;

import com.zenvivo.synthesize.library.session.FlagStore;

import tts.control.SynthControl;
import model.TtsError;
import tts.network.NetworkListener;
import tts.network.NetworkReceiver;
import player.AudioPlayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * @desc 负责保存音频到本地文件
 */

public class AudioFileWriter implements NetworkListener {
    private int receivedCount;
    private static AudioFileWriter instance;
    private int fileIndex = 1;
    private AudioPlayer synthesizer = AudioPlayer.getInstance();
    private File audioDir;
    public static int totalPackages;
    /**
     * Counts every onPackage call, empty ones included, while receivedCount counts only non-empty
     * packages.
     */
    private int receivedPackets = 0;

    private AudioFileWriter() {
        NetworkReceiver.getInstance().addListener(this);
    }

    public static synchronized AudioFileWriter getInstance() {
        if (null == instance) {
            instance = new AudioFileWriter();
        }
        return instance;
    }

    private boolean isLastFile() {
        return fileIndex == totalPackages + 1;
    }

    /**
     * 是否保存
     */
    private boolean shouldSave() {
        // With totalPackages 3, a fourth non-empty package makes receivedCount 4 and is not saved.
        return receivedCount <= totalPackages && fileIndex <= totalPackages;
    }

    /**
     * 检查音频目录是否准备好
     */
    private boolean checkDirReady() {
        // initDir must run first. A null directory is logged and reported as not ready.
        if (audioDir == null) {
            Logger.logError("wav 文件路径未初始化");
            return false;
        }
        return true;
    }

    /**
     * 根据序号获取音频文件
     */
    public File getMp3File(int index) {
        if (!checkDirReady()) {
            return null;
        }
        return new File(audioDir, index + ".mp3");
    }

    /**
     * 初始化音频文件存储目录
     */
    public void initDir(Context context) {
        String string = context.getFilesDir().getAbsolutePath();
        string = string + "/synthesize/audio";
        audioDir = new File(string);
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
    }

    /**
     * 停止合成并上报错误
     */
    public void start(TtsError error) {
        // Same teardown as onDisconnected plus stop command 0, but reporting the caller's error
        // code and message.
        synthesizer.stop();
        SynthControl.sendControl(0);
        FlagStore.setEnabled(false);
        synthesizer.reportError(error.getErrorCode(), error.getErrorMessage());
        deleteAudioFiles();
        reset();
    }

    /**
     * 收到音频数据包
     */
    public void onPackage(byte[] data, int packageOrder, int packageTotalCount) {

        Logger.logDebug(data.length + "数据包长度");
        if (data.length > 0) {
            receivedCount++;
            Logger.logDebug("packageOrder before：" + packageOrder);
            // The first package of a batch adds the batch size to the running total: a first chunk
            // of 3 gives 3, then the next chunk's package 1 with count 2 gives 5.
            if (packageOrder == 1) {
                totalPackages = totalPackages + packageTotalCount;
                synthesizer.setAudioCount(totalPackages);
            }
            // Maps batch order to a global file index: with total 5 and batch size 2, package 2
            // becomes 5 - 2 + 2 = 5, after the first batch's files 1 to 3.
            int mLastPackageOrder = totalPackages - packageTotalCount + packageOrder;
            Logger.logDebug("收到语音数据包：" + receivedCount);
            Logger.logDebug("packageOrder after：" + mLastPackageOrder);
            Logger.logDebug("packageTotalCount ：" + packageTotalCount);
            // Global index 1 marks a new synthesis, so files from an earlier run are removed
            // before file 1 is written.
            if (mLastPackageOrder == 1) {
                deleteAudioFiles();
            }
            Logger.logDebug("mLastPackageOrder ：" + (totalPackages - packageTotalCount));
            if (packageOrder == 1) synthesizer.stopTimeoutTask();
            if (shouldSave()) {
                saveMp3File(mLastPackageOrder, data);
                fileIndex++;
            }
            // Playback starts only on the very first global package; later batches just raise the
            // count through setAudioCount.
            if (mLastPackageOrder == 1 && synthesizer != null) {
                synthesizer.play(totalPackages);
            }
            if (isLastFile()) {
                Logger.logVerbose("处理的数据包数量：" + (fileIndex - 1));
            }
        }
        receivedPackets++;
        // Completion fires on the call that brings the count of all packages to the current
        // running total.
        if (receivedPackets == totalPackages) {
            Logger.logVerbose("接收到数据包的数量：" + receivedPackets);
            SynthControl.sendControl(0); // 合成结束
            AudioPlayer.getInstance().setAutoPlay(true);
            FlagStore.setEnabled(false);
        }
    }

    /**
     * 重置
     */
    public void reset() {
        totalPackages = 0;
        receivedCount = 0;
        fileIndex = 1;
        receivedPackets = 0;
    }

    /**
     * 删除所有音频文件
     */
    public void deleteAudioFiles() {
        if (!checkDirReady()) {
            return;
        }
        Logger.logDebug("deleteAudioFiles");

        // Removes every entry in the directory, not only .mp3 files.
        for (File mp3File : audioDir.listFiles()) {
            if (mp3File.exists()) {
                mp3File.delete();
            }
        }
    }

    /**
     * 添加音频数据
     */
    private void saveMp3File(int index, byte[] bytes) {
        if (!checkDirReady()) {
            return;
        }
        File mp3File = getMp3File(index);
        if (mp3File.exists()) {
            mp3File.delete();
        }
        try {
            boolean result = mp3File.createNewFile();
            if (!result) {
                return;
            }
            // 删除前4个字节
            byte[] newBytes = new byte[bytes.length - 4];
            System.arraycopy(bytes, 4, newBytes, 0, newBytes.length);
            RandomAccessFile raf = new RandomAccessFile(mp3File, "rw");
            try {
                raf.write(newBytes);
            } finally {
                raf.close();
            }
            Logger.logDebug("saveMp3File：" + mp3File.getName());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络断开回调
     */
    @Override
    public void onDisconnected() {
        Logger.logError("语音合成--网络连接已断开");
        // Teardown runs only while packages are outstanding; a disconnect after completion, or
        // with both counts zero, is only logged.
        if (receivedPackets < totalPackages) {
            Logger.logError("语音合成--停止播放");
            synthesizer.stop();
            synthesizer.reportError(-2001, "网络状态不可用");
            FlagStore.setEnabled(false);
            deleteAudioFiles();
            reset();
        }
    }

    @Override
    public void onConnected() {

    }
}
