/*
 * Builds and sends synthesis requests, checks connectivity and splits long text at punctuation.
 * Text under 400 characters after trimming goes out in one request. Longer text is split into
 * pieces held by the TextSplitter singleton, and only the next chunk is sent, so later chunks need
 * further speak calls with addTextIsLast true.
 */
package tts.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import tts.TtsConfig;
import tts.control.SynthControl;
import model.SynthesisParams;
import player.AudioPlayer;

import com.zenvivo.synthesize.library.session.FlagStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TtsUtils {

    /**
     * 上传文本开始合成
     *
     * @param text      要合成的文本
     * @param params    音频相关参数
     */
    public static void speak(String text, SynthesisParams params, int mSynthesisListener, boolean addTextIsLast) {
        // Both the SynthControl switch and FlagStore must be on, or the call does nothing.
        if (!SynthControl.enabled || !FlagStore.isEnabled()) return;
        // Auto-play stays off while a synthesis runs; AudioFileWriter turns it back on once all
        // packages have arrived.
        AudioPlayer.getInstance().setAutoPlay(false);
        byte[] requestHeader = TtsConfig.buildHeader(31);
        String trimmedText = text.trim();
        int length = trimmedText.length();
        Logger.logVerbose("获得文本长度为：" + length);
        //语音合成主要请求包
        if (length < 400) {
            byte[] requestData = TtsConfig.buildSynthesisBytes(1, 1, params, trimmedText);
            SynthControl.sendPackage(requestHeader, requestData, mSynthesisListener);
        } else {
            // A first call resets the splitter and loads new pieces; a later call with
            // addTextIsLast true keeps the current position and takes only the next chunk.
            if (!addTextIsLast) {
                TextSplitter.getInstance().reset();
                TextSplitter.getInstance().setTextArray(splitText(text.trim()));
            }
            byte[] requestData = TtsConfig.buildSynthesisBytes(1, 1, params, TextSplitter.getInstance().nextChunk());
            SynthControl.sendPackage(requestHeader, requestData, mSynthesisListener);
        }

    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No manager or no active network counts as disconnected.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    /**
     * 按标点符号分割字符串
     */
    public static String[] splitText(String text) {
        String[] strArray;
        if (TextUtils.isEmpty(text)) {
            strArray = new String[]{};
        } else {
            String patternStr = "[~\\-?—;!，。、：？！； ]";
            Pattern pattern = Pattern.compile(patternStr);
            Matcher matcher = pattern.matcher(text);
            // split drops the delimiters, so the matcher walks the same matches in order and joins
            // each one back onto the piece before it; "ab，cd" gives "ab，" and "cd".
            strArray = pattern.split(text);
            if (strArray.length > 0) {
                for (int i = 0; i < strArray.length; i++) {
                    if (matcher.find()) {
                        String group = matcher.group();
                        strArray[i] += group;
                    }
                }
            }
        }
        return strArray;
    }

    /**
     * 根据engine返回引擎名称
     */
    public static String getEngineName(int engine) {
        // Only engine 0 has a name; any other value gives an empty string.
        switch (engine) {
            case 0:
                return "语音合成";
            default:
                return "";
        }
    }
}
