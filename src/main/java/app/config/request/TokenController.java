/*
 * Requests an access token. It builds a JSON AccessTokenRequestModel from the app key, app
 * version, device id and OS release, sends it to the access_token path tagged "token", and checks
 * the code in the reply envelope. Code 0 leads to a second parse into AccessTokenRespModel; its
 * data goes to processor.updateToken. The returned config version is then compared with the one
 * SharedPrefsStore holds for this app key. A mismatch submits a ShowParamModel of the same type
 * back to the processor, and a match sets config ready directly. Non-zero codes are logged, and
 * 40006 also calls EventReporter.
 */
package app.config.request;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.common.device.info.AppInfoProvider;
import app.log.HxLog;
import cbas.network.RequestSender;
import cbas.model.BaseParamModel;
import cbas.model.ShowParamModel;
import app.config.processor.ConfigProcessor;
import sdk.core.AppInfo;
import sdk.core.EventReporter;
import sdk.core.GsonHelper;
import sdk.core.SharedPrefsStore;
import cbas.sdk.api.AppConfig;

import com.zenvivo.hxcbas.net.model.req.AccessTokenRequestModel;
import com.zenvivo.hxcbas.net.model.resp.AccessTokenRespModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

import java.lang.reflect.Type;

import kotlin.jvm.internal.Intrinsics;

/**
 * 类说明：令牌请求
 */
public final class TokenController implements RequestHandler {

    private final ConfigProcessor processor;

    public TokenController(@NonNull ConfigProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void handle(BaseParamModel paramModel) {
        HxLog.logInfo("The Token request");
        // Unlike ConfigController, no readiness check runs first, so each call to handle sends a
        // request whenever the body is non-null.
        String requestText = buildRequestText(paramModel);
        // 请求文本不为空，发送请求
        if (requestText != null) {
            String respText = RequestSender.INSTANCE.send(paramModel.getType(), requestText, getPath(), "token");
            parseBaseResponse(paramModel, respText);
        } else {
            HxLog.logDebug("Token requestText is null");
        }
    }


    private void parseBaseResponse(BaseParamModel paramModel, String respText) {
        GsonHelper gsonHelper = GsonHelper.INSTANCE;
        BaseRespModel baseRespModel;
        // Uses the same GsonHelper lock and null-on-failure rule as the other controllers, so a
        // bad or empty reply ends at the null check below.
        synchronized (gsonHelper) {
            try {
                Type type = new TokenBaseRespTypeToken().getType();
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

        // Only code 0 is success. For example, 40001 is logged as an app key error and nothing is
        // stored or submitted.
        if (baseRespModel.getCode() != 0) {
            handleErrorCode(baseRespModel, respText);
        } else {
            onTokenResponse(paramModel.getType(), respText);
        }
    }

    private void handleErrorCode(BaseRespModel baseRespModel, String respText) {
        switch (baseRespModel.getCode()) {
            case -200:
                logError("network connect error");
                break;
            case -100:
                logError("circuit breaker mode");
                break;
            case 40001:
                logError("appKey error");
                break;
            case 40006:
                // 40006 is the only code here with an action beyond logging.
                handleDataError();
                break;
            default:
                logError("unknown error respText = " + respText);
        }
    }

    private void handleDataError() {
        logError("data error");
        // The app key and secret are read from CbasConfig at call time and passed to
        // EventReporter.reportTokenError.
        EventReporter.INSTANCE.reportTokenError(processor.getCbasConfig().getAppKey(), processor.getCbasConfig().getAppSecret());
    }

    private void logError(String message) {
        HxLog.logError("The Token request " + message);
    }

    public String buildRequestText(BaseParamModel paramModel) {
        AppConfig config = processor.getCbasConfig();
        String deviceId = AppInfoProvider.getInstance().getUdid(config.getApplication());
        String appKey = config.getAppKey();
        String appVersion = AppInfo.INSTANCE.getVersionName(config.getApplication());
        String osVersion = Build.VERSION.RELEASE;
        // The arguments are positional: app key, app version, device id, OS release, then fixed
        // nulls and 112. All four leading values are String locals, so swapping them would still
        // compile.
        AccessTokenRequestModel requestModel = new AccessTokenRequestModel(appKey, appVersion, deviceId, osVersion, null, null, null, 112, null);
        return GsonHelper.INSTANCE.toJson(requestModel);
    }

    public String getPath() {
        return "/spider/api/v1/access_token";
    }

    public void onTokenResponse(int type, String respText) {
        HxLog.logInfo("The Token request successful");

        GsonHelper gsonHelper = GsonHelper.INSTANCE;
        AccessTokenRespModel accessTokenResponse;
        synchronized (gsonHelper) {
            try {
                Type respType = new AccessTokenRespTypeToken().getType();
                accessTokenResponse = gsonHelper.getGson().fromJson(respText, respType);
            } catch (Exception e) {
                HxLog.logError("JSON parsing error: " + Log.getStackTraceString(e));
                accessTokenResponse = null;
            }
        }
        // A null result with no exception, such as from empty text, returns here without a log
        // line.
        if (accessTokenResponse == null) return;
        // 获取token数据
        AccessTokenRespModel.AccessTokenData tokenData = accessTokenResponse.getData();
        if (tokenData != null) {
            // updateToken runs before checkConfigVersion, so any ShowParamModel submitted there is
            // queued after the processor has received the new token data.
            processor.updateToken(tokenData);
            checkConfigVersion(type, tokenData.getConfigVersion());
        }
    }

    private void checkConfigVersion(int type, String configVersion) {
        String appKey = processor.getCbasConfig().getAppKey();
        // loadConfig returns a pair whose first element is read as the stored version. The key
        // matches the CbasConfig app key that ConfigController.applyConfig saves under.
        String currentVersion = SharedPrefsStore.INSTANCE.loadConfig(appKey).getFirst();
        // Intrinsics.areEqual is null-safe equals. For example, stored "3" and returned "3" take
        // the else branch, while a null stored version against "3" counts as a mismatch.
        if (!Intrinsics.areEqual(currentVersion, configVersion)) {
            HxLog.logInfo("Config version mismatch, updating local config.");
            processor.submit(new ShowParamModel(type));
        } else {
            HxLog.logInfo("The configuration version returned by the auth interface is consistent with the local version");
            // A match sets the same ready flag that ConfigController sets after saving a fresh
            // config, without sending a config request.
            processor.setConfigReady(true);
        }
    }
}
