/*
 * Fetches the tracking configuration and stores it. handle checks that the processor is ready,
 * builds a JSON body from the app key and access token in the processor's ConfigState, and sends
 * it through RequestSender to the track_config path tagged "configure". It reads the reply first
 * as a generic envelope. A non-zero code is only logged; code 0 leads onConfigResponse to parse
 * the full model, persist its fields through SharedPrefsStore, and then set the processor's
 * config-ready flag. Each JSON parse holds the monitor of the GsonHelper singleton.
 */
package app.config.request;

import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;

import app.log.HxLog;
import app.config.model.ConfigState;
import cbas.network.RequestSender;
import cbas.model.BaseParamModel;
import app.config.processor.ConfigProcessor;
import sdk.core.GsonHelper;
import sdk.core.SharedPrefsStore;

import com.zenvivo.hxcbas.net.model.req.TrackConfigRequestModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;
import com.zenvivo.hxcbas.net.model.resp.TrackConfigRespModel;

import java.lang.reflect.Type;

/**
 * 类说明：配置请求
 */
public final class ConfigController implements RequestHandler {
    private final ConfigProcessor processor;

    public ConfigController(@NonNull ConfigProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void handle(BaseParamModel paramModel) {
        HxLog.logInfo("The Config request");
        // isReady ignores paramModel and defers wholly to the processor; when it is false, no
        // request is sent and the call only logs.
        if (!isReady(paramModel)) {
            logError("Request is not ready for the given paramModel: " + paramModel);
            return;
        }
        String requestText = buildRequestText(paramModel);
        // 请求文本不为空，发送请求
        if (requestText != null) {
            String respText = RequestSender.INSTANCE.send(paramModel.getType(), requestText, getPath(), "configure");
            // The same response text is parsed twice: here only for its code, and again in
            // onConfigResponse as the full config model.
            parseBaseResponse(paramModel, respText);
        } else {
            logError("requestText is null");
        }
    }

    private void parseBaseResponse(BaseParamModel paramModel, String respText) {
        GsonHelper gsonHelper = GsonHelper.INSTANCE;
        BaseRespModel baseRespModel;
        // Locking the shared GsonHelper instance means only one of these locked parses runs at a
        // time. Any exception from fromJson becomes a null model. Gson also returns null for null
        // or empty text, which the check below handles the same way.
        synchronized (gsonHelper) {
            try {
                Type type = new BaseRespTypeToken().getType();
                baseRespModel = gsonHelper.getGson().fromJson(respText, type);
            } catch (Exception e) {
                HxLog.logError("JSON parsing error: " + Log.getStackTraceString(e));
                baseRespModel = null;
            }
        }
        if (baseRespModel == null) {
            logError("Base response model is null");
            return;
        }
        // Only code 0 counts as success. For example, a reply with code 40002 goes to handleError,
        // and stored config and the ready flag are left as they were.
        if (baseRespModel.getCode() != 0) {
            handleError(baseRespModel, respText);
            return;
        }
        onConfigResponse(paramModel.getType(), respText);
    }

    private void handleError(BaseRespModel baseRespModel, String respText) {
        int code = baseRespModel.getCode();
        // Every branch only logs; none retries or changes state. An unlisted code puts the raw
        // response text into the log.
        switch (code) {
            case -200:
                logError("Network connection error");
                break;
            case -100:
                logError("Circuit breaker mode");
                break;
            case 40002:
                logError("Token is invalid");
                break;
            case 40006:
                logError("Data error");
                break;
            case 70000:
                logError("Server busy error");
                break;
            default:
                logError("Unknown error occurred " + respText);
        }
    }


    private void logError(String message) {
        HxLog.logError("ConfigController: " + message);
    }

    public String buildRequestText(BaseParamModel paramModel) {
        ConfigState configState = processor.getConfigState();
        // The body carries only the app key and access token from ConfigState; paramModel is not
        // read.
        TrackConfigRequestModel requestModel = new TrackConfigRequestModel(configState.getAppKey(), configState.getAccessToken());
        return GsonHelper.INSTANCE.toJson(requestModel);
    }

    public String getPath() {
        return "/spider/api/v1/report/track_config";
    }

    /**
     * 取出字符串中偶数位置的字符，再按Base64解码为原始byte数据
     */
    private byte[] decodeBase64Text(String base64TextBuffer) {
        // Keeps indices 0, 2, 4 and so on. For example, "a1b2c3" becomes "abc" before the Base64
        // decode.
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < base64TextBuffer.length(); i++) {
            char cur = base64TextBuffer.charAt(i);
            // 只保留偶数位置的字符
            if (i % 2 == 0) {
                tmp.append(cur);
            }
        }
        String realText = tmp.toString();
        // NO_WRAP decodes without line breaks. Text that is not valid Base64 after filtering makes
        // Base64.decode throw IllegalArgumentException, which reaches the caller.
        return Base64.decode(realText, Base64.NO_WRAP);
    }

    public boolean isReady(BaseParamModel paramModel) {
        return processor.isReady();
    }

    public void onConfigResponse(int type, String respText) {
        GsonHelper gsonHelper = GsonHelper.INSTANCE;
        TrackConfigRespModel trackConfigResponse;
        synchronized (gsonHelper) {
            try {
                Type respType = new TrackConfigRespTypeToken().getType();
                trackConfigResponse = gsonHelper.getGson().fromJson(respText, respType);
            } catch (Exception e) {
                HxLog.logError("JSON parsing error: " + Log.getStackTraceString(e));
                trackConfigResponse = null;
            }
        }
        // A parse failure, a null body or a reply without data skips both the save and the ready
        // flag.
        TrackConfigRespModel.TrackConfigData configData = trackConfigResponse != null ? trackConfigResponse.getData() : null;
        if (configData != null) {
            HxLog.logInfo("ConfigController request successful and parameters parsed correctly");
            // The values are stored first: the ready flag schedules the timed upload from them.
            applyConfig(configData);
            processor.setConfigReady(true);
        }
    }

    /**
     * 应用解析后的配置数据并持久化存储。
     */
    private void applyConfig(TrackConfigRespModel.TrackConfigData configData) {
        // The storage key is the app key from CbasConfig, not the ConfigState one used in the
        // request. TokenController.checkConfigVersion loads with the same CbasConfig key, so the
        // version it compares is the one saved here.
        String appKey = processor.getCbasConfig().getAppKey();

        // 持久化存储配置
        SharedPrefsStore.INSTANCE.saveConfig(appKey, configData.getConfigVersion(), configData.getBatchSize(), configData.getBufferS(), decodeBase64Text(configData.getAk()));

        // 只记录解码后AK的长度
        byte[] decodedAk = decodeBase64Text(configData.getAk());
        // The AK is decoded a second time only to log its size. For example, 4 filtered characters
        // decode to 3 bytes and log "Parsed AK: 3 bytes".
        HxLog.logDebug("Parsed AK: " + decodedAk.length + " bytes");
    }

}
