/*
 * Sends an error report. The content of a SimpleParamModel, together with the app key, access
 * token and device id, becomes a JSON ErrorRequestModel. That model is posted to the message path
 * tagged "error", and the reply is parsed as a BaseRespModel under the GsonHelper lock. A
 * successful reply is passed to onErrorResponse, which has an empty body; other outcomes and
 * caught exceptions are only logged.
 */
package app.config.request;

import android.util.Log;

import androidx.annotation.NonNull;

import app.common.device.info.AppInfoProvider;
import app.log.HxLog;
import cbas.network.RequestSender;
import cbas.model.BaseParamModel;
import cbas.model.SimpleParamModel;
import app.config.processor.ConfigProcessor;
import sdk.core.GsonHelper;

import com.zenvivo.hxcbas.net.model.req.ErrorRequestModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

import java.lang.reflect.Type;

/**
 * 类说明：错误请求
 */
public final class ErrorController implements RequestHandler {

    private final ConfigProcessor processor;

    public ErrorController(@NonNull ConfigProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void handle(BaseParamModel paramModel) {
        // The outer catch holds any exception from the send or the parse inside this method. An
        // exception with a null message ends without any log line.
        try {
            String requestText = buildErrorRequest(paramModel);
            // 请求文本为空时不发送请求
            if (requestText == null) return;
            String respText = RequestSender.INSTANCE.send(paramModel.getType(), requestText, getPath(), "error");

            GsonHelper gsonHelper = GsonHelper.INSTANCE;
            BaseRespModel baseRespModel;
            synchronized (gsonHelper) {
                try {
                    Type type = new ErrorBaseRespTypeToken().getType();
                    baseRespModel = gsonHelper.getGson().fromJson(respText, type);
                } catch (Exception e) {
                    HxLog.logError("JSON parsing error: " + Log.getStackTraceString(e));
                    baseRespModel = null;
                }
            }
            // Success is judged by isSuccess() here, whereas the config and token controllers
            // compare getCode() with 0.
            if (baseRespModel != null && baseRespModel.isSuccess()) {
                // 请求成功，执行响应处理方法
                onErrorResponse(paramModel.getType(), respText);
            } else {
                HxLog.logError("Exception interface request error");
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                HxLog.logError(message);
            }
        }

    }

    public void onErrorResponse(int type, String respText) {
    }

    public String buildErrorRequest(BaseParamModel paramModel) {
        try {
            // Any other BaseParamModel subtype throws ClassCastException here. The catch turns
            // that into a null return, so handle sends nothing.
            SimpleParamModel simpleData = (SimpleParamModel) paramModel;
            String appKey = processor.getCbasConfig().getAppKey();
            String accessToken = processor.getConfigState().getAccessToken();
            String deviceId = AppInfoProvider.getInstance().getUdid(processor.getCbasConfig().getApplication());
            // The app key comes from CbasConfig and the token from ConfigState. The fixed 112 and
            // the null slots are passed as they stand; TokenController uses the same 112.
            ErrorRequestModel requestModel = new ErrorRequestModel(deviceId, appKey, accessToken, simpleData.getContent(), null, null, null, 112, null);
            return GsonHelper.INSTANCE.toJson(requestModel);
        } catch (Exception e) {
            HxLog.logError("ErrorController " + e.getMessage());
            return null;
        }
    }

    public String getPath() {
        return "/spider/api/v1/report/message";
    }
}
