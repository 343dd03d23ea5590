/*
 * Keeps the app credentials in static fields and builds byte payloads: an 8-byte header, a
 * synthesis request JSON and an init JSON. The JSON payloads are turned into bytes with the
 * platform default charset. buildInitBytes puts together the stored credentials, the user ID from
 * UserSession, the version from TtsSdk and fixed type codes.
 */
package tts;

import org.json.JSONException;
import org.json.JSONObject;

import tts.core.Logger;
import model.SynthesisParams;

// TTS的相关配置项
public class TtsConfig {

    /**
     * Static, so one value is shared by the whole process; until setAppCredentials runs it is
     * null, and org.json's put with a null value leaves the key out of the init JSON.
     */
    private static String appId; //应用ID
    private static String appKey; //应用key

    //获取应用ID
    public static String getAppId() {
        return appId;
    }

    // 供外部设置appId  appKey
    public static void setAppCredentials(String appId, String appKey) {
        TtsConfig.appId = appId;
        TtsConfig.appKey = appKey;
    }

    /**
     * 构建 8 字节包头：
     * 前四个字节依次为 order、消息类型、压缩方式、填充字节，其余字节为 0
     */
    public static byte[] buildHeader(int order) {
        // For example order 3 gives the bytes 3, 0x30, 0x05, 0, and then four zero bytes.
        return packBytes(order, 0x30, 0x05, 0x00);
    }


    // 将多个整数打包为字节数组
    private static byte[] packBytes(int order, int messageType, int compression, int padding) {
        byte[] bytes = new byte[8];
        // The cast keeps only the low 8 bits: order 256 becomes 0, and order 200 becomes the
        // signed byte -56.
        bytes[0] = (byte) order;
        bytes[1] = (byte) messageType;
        bytes[2] = (byte) compression;
        bytes[3] = (byte) padding;
        return bytes;
    }

    /**
     * 构建语音合成请求的 JSON 数据，包含 sum、order 和 text 字段
     */
    public static byte[] buildSynthesisBytes(int order, int sumCount, SynthesisParams params, String text) {
        // A JSONException is only printed, so the bytes of whatever was put before the failure are
        // still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("sum",  sumCount);//text总数
            json.put("order", order);//当前text的消息序号
            json.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logVerbose("语音合成--发出去的顺序：" + order);
        // Logs the text's char count, not its content and not its byte length.
        Logger.logVerbose("语音合成--text：" + text.length());
        // getBytes with no argument uses the platform default charset, which is UTF-8 on Android.
        return json.toString().getBytes();
    }

    /**
     * 初始化的json文本内容
     * 字段：appId、appKey、terminalType、engineType、sdkType、sdkVersion、userId
     */
    public static byte[] buildInitBytes() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", getAppId());
            json.put("appKey", getAppKey());
            json.put("terminalType", getTerminalType());
            json.put("engineType", getEngineType());
            json.put("sdkType", getSdkType());
            json.put("sdkVersion", getSdkVersion());
            json.put("userId", getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes();
    }


    public static String getAppKey() {
        return appKey;
    }

    private static String getUserId() {
        // A null user ID makes put leave the userId key out.
        return UserSession.getInstance().getUserId();
    }

    private static String getSdkVersion() {
        return TtsSdk.getSdkVersion();
    }

    /**
     * Fixed codes sent in the init JSON.
     */
    private static int getSdkType() {
        return 2;
    }

    private static int getEngineType() {
        return 0;
    }

    private static int getTerminalType() {
        return 0;
    }


}
