/*
 * Static entry points that pass session traffic to the shared CommunicationService: an init
 * request, any header and data package, a stop command, and a reset that tears down playback, text
 * splitting and cached audio. A send is silently dropped whenever the service instance is null.
 */
package tts.control;

import android.content.Context;

import tts.TtsConfig;
import tts.core.Logger;
import tts.core.TextSplitter;
import tts.core.AudioFileWriter;
import player.AudioPlayer;

import com.zenvivo.synthesize.library.session.CommunicationService;

public class SynthControl {
    public static boolean enabled;
    private static AudioPlayer synthesizer = AudioPlayer.getInstance();
    public static Context appContext;

    /**
     * 会话控制通知
     */
    public static void sendControl(int cmd) {
        CommunicationService receiver = CommunicationService.getInstance();
        if (receiver != null) {
            receiver.stopSession(cmd);
        }
    }


    /**
     * 发送服务的初始化请求
     */
    public static void sendRequest(int responseServiceId) {
        byte[] requestHeader = TtsConfig.buildHeader(30);
        byte[] requestData = TtsConfig.buildInitBytes();
        sendPackage(requestHeader, requestData, responseServiceId);
    }

    /**
     * 发送请求包
     */
    public static void sendPackage(byte[] header, byte[] data, int responseServiceId) {
        CommunicationService receiver = CommunicationService.getInstance();
        if (receiver != null) {
            receiver.sendData(header, data, responseServiceId);
        }
    }


    /**
     * 会话复位回调
     */
    public static void resetSession() {
        // Auto-play is cleared by TtsUtils.speak and set again once every package has arrived, so
        // this extra eight-byte packet goes out only while a synthesis is still under way.
        if (!synthesizer.isAutoPlay()) {
            byte[] defaultHeader = TtsConfig.buildHeader(32);
            sendPackage(defaultHeader, new byte[8], 0);
            Logger.logVerbose("-------执行空包发送");
        }
        synthesizer.stop();
        TextSplitter.getInstance().reset();
        sendControl(0);
        AudioFileWriter.getInstance().deleteAudioFiles();
    }
}
