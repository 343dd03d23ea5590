/*
 * Reads a batch of stored track records for one type, turns each into JSON, compresses, encrypts
 * and Base64-encodes the batch, posts it, and acts on the reply code. handle runs isReady, then
 * buildRequest, then the send, then handleResponse. buildRequest writes firstId and lastId, and
 * the success and data-exception paths later read them to delete the same rows. When auth or
 * config is off, or the server reports a bad token or failed decryption, it dispatches an
 * InitParamModel or ShowParamModel to the processor instead. Both reply paths that delete a batch
 * first bump the config state's version.
 */
package app.config.request;

import android.util.Base64;
import android.util.Log;

import app.config.model.ConfigState;
import app.config.processor.ConfigProcessor;
import app.log.HxLog;
import cbas.core.CbasInitializer;
import cbas.model.BaseParamModel;
import cbas.model.InitParamModel;
import cbas.model.ShowParamModel;
import cbas.network.RequestSender;
import sdk.core.AesEncryptor;
import sdk.core.GsonHelper;
import sdk.core.HxEventReporter;
import sdk.core.SharedPrefsStore;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evlarel.library.android.snappy.Snappy;
import com.zenvivo.hxcbas.database.DatabaseManager;
import com.zenvivo.hxcbas.database.entity.CbasDataEntity;
import com.zenvivo.hxcbas.net.model.req.TrackInfoRequestModel;
import com.zenvivo.hxcbas.net.model.resp.BaseRespModel;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Uploads one batch of stored track records per handle call. firstId and lastId carry the batch's
 * stored-time range (the table deletes by time) from buildRequest to the reply handling, so one instance must not run overlapping
 * calls.
 */
public final class TrackInfoUploader implements RequestHandler {
    /**
     * Supplies request info, config state and session id, and receives the follow-up param models
     * this class dispatches.
     */
    private final ConfigProcessor processor;
    /**
     * firstId holds the time of the last row in the batch list and lastId that of the first; every
     * buildRequest that finds rows overwrites both, and one that finds none leaves them as they
     * were.
     */
    private long firstId;
    private long lastId;

    public TrackInfoUploader(ConfigProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void handle(BaseParamModel paramModel) {
        // 检查请求是否准备好
        if (!isReady(paramModel)) {
            // isReady has already dispatched the follow-up model, so this path only logs and sends
            // nothing.
            logMessage("TrackInfo Request is not ready for the given paramModel");
            return;
        }

        // 构建请求内容
        String requestText = buildRequest(paramModel);
        // Null means there is no database helper or no stored row for this type; nothing is sent
        // and no reply handling runs.
        if (requestText == null) {
            logMessage("requestText is null");
            return;
        }

        // 发送请求
        String respText = RequestSender.INSTANCE.send(paramModel.getType(), requestText, getRequestPath(),"trackInfo");

        // 处理返回的响应
        handleResponse(respText, paramModel.getType());
    }

    /**
     * Returns the JSON request body, or null when there is nothing to send. Example: three stored
     * rows give a three-element JSON array, which is Snappy-compressed, AES-encrypted with the key
     * saved for this app id, Base64-encoded without line breaks, then wrapped with device id, app
     * key, version, access token and the current time.
     */
    public String buildRequest(BaseParamModel paramModel) {
        try {
            String appId = processor.getRequestInfo().getAppId();
            ConfigState configState = processor.getConfigState();
            // 获取每次上传的最大条数
            int limit = ((Number) SharedPrefsStore.INSTANCE.loadConfig(appId).getLimit()).intValue();

            // 从数据库中查询数据
            DatabaseManager dbHelper =  CbasInitializer.INSTANCE.getDbHelper();
            // Rows of this type stored up to now are queried, at most limit of them; a missing
            // helper is treated like an empty result.
            List<CbasDataEntity> cbasDataEntities = (dbHelper == null) ? null :
                    dbHelper.queryEntities(System.currentTimeMillis(), paramModel.getType(), limit);

            if (cbasDataEntities == null || cbasDataEntities.isEmpty()) {
                HxLog.logInfo("No limit data");
                return null;
            }

            // 记录数据范围
            firstId = CollectionsKt.last(cbasDataEntities).getTime();
            lastId = CollectionsKt.first(cbasDataEntities).getTime();

            // 将数据转换为JSON数组
            JsonArray jsonArray = new JsonArray();
            for (CbasDataEntity entity : cbasDataEntities) {
                JsonObject jsonObject;
                // Parsing locks on the GsonHelper instance, the same monitor handleResponse uses,
                // so parses from this class never overlap across threads.
                synchronized (GsonHelper.INSTANCE) {
                    try {
                        Type type = new JsonObjectToken().getType();
                        jsonObject = GsonHelper.INSTANCE.getGson().fromJson(entity.getContent(), type);
                    } catch (Exception e) {
                        HxLog.logError("JSON parsing error: " + Log.getStackTraceString(e));
                        // A row that fails to parse is not skipped: prefixOid passes null through
                        // and Gson's JsonArray stores it as a JSON null, so the array keeps one
                        // entry per row.
                        jsonObject = null;
                    }
                }
                jsonArray.add(prefixOid(jsonObject));
            }

            // 数据处理：打包加密
            Snappy.d(processor.getRequestInfo().getSignKey());
            // The array's JSON text is compressed; encryption then uses the key from the config
            // saved for this app id, which is loaded again here.
            byte[] compress = Snappy.compress(jsonArray.toString());// 使用Snappy压缩
            byte[] encrypt = AesEncryptor.INSTANCE.encrypt(compress,
                    SharedPrefsStore.INSTANCE.loadConfig(appId).getKey()); // 加密

            // 构建请求模型并转换为JSON字符串
            String base64Encrypt = Base64.encodeToString(encrypt, Base64.NO_WRAP);
            String deviceId = configState.getDeviceId();
            String appKey = configState.getAppKey();
            int version = configState.getVersion();
            String accessToken = configState.getAccessToken();
            // This timestamp is taken at build time, after encryption, not when the request is
            // sent.
            long encryptionTimestamp = System.currentTimeMillis();
            return GsonHelper.INSTANCE.toJson(new TrackInfoRequestModel(base64Encrypt,deviceId,appKey, version,accessToken,encryptionTimestamp));
        } catch (Throwable throwable) {
            // Any throwable, checked or not, is rethrown unchanged, so a failure in the query, the
            // compression or the encryption leaves handle before anything is sent.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Both auth and config must be enabled; otherwise onNotReady dispatches a follow-up model
     * before false is returned.
     */
    public boolean isReady(BaseParamModel paramModel) {
        if (processor.isAuthEnabled() && processor.isConfigEnabled()) {
            return true;
        }
        onNotReady(paramModel.getType());
        return false;
    }

    public String getRequestPath() {
        return "/spider/api/v1/report/track_info";
    }

    /**
     * The version is bumped before the uploaded time range for this type is deleted, and it still
     * rises when no database helper exists.
     */
    public void onUploadSuccess(int type, String respText) {
        // 数据上报成功后，从数据库中移除已上传的数据
        HxLog.logInfo("TrackInfo upload successful");
        // 移除指定范围内的数据
        processor.getConfigState().setVersion(processor.getConfigState().getVersion() + 1);
        DatabaseManager dbHelper = CbasInitializer.INSTANCE.getDbHelper();
        if (dbHelper != null) {
            dbHelper.removeData(firstId, lastId, type);
        }
    }

    private void onNotReady(int type) {
        // Auth is checked first, so when both are off an InitParamModel is dispatched rather than
        // a ShowParamModel.
        if (!processor.isAuthEnabled()) {
            logMessage("Authentication is not enabled.");
            processor.dispatchParam(new InitParamModel(type));
        } else {
            logMessage("Configuration request is not enabled.");
            processor.dispatchParam(new ShowParamModel(type));

        }
    }

    private void onDecryptFailed(int type) {
        logMessage("Data decryption failed");
        processor.dispatchParam(new ShowParamModel(type));

    }

    /**
     * The delete-data event carries the version from before the increment below, the same value
     * logged as queueId; then the batch range is deleted as on success.
     */
    private void onDataException(int type, Integer code) {
        logMessage("Data exception occurred: " + code + ", queueId: " + processor.getConfigState().getVersion());
        HxEventReporter.INSTANCE.reportDeleteData(processor.getRequestInfo().getAppId(),
                processor.getRequestInfo().getUserId(),
                processor.getConfigState().getAppKey(),
                processor.getConfigState().getVersion(),
                processor.getConfigState().getAccessToken(),
                processor.getSessionId());
        // 数据异常，清除数据库中的对应的数据
        processor.getConfigState().setVersion(processor.getConfigState().getVersion() + 1);
        DatabaseManager dbHelper = CbasInitializer.INSTANCE.getDbHelper();
        if (dbHelper != null) {
            dbHelper.removeData(firstId, lastId, type);
        }
    }

    private void onTokenInvalid(int type) {
        logMessage("Token is invalid");
        processor.dispatchParam(new InitParamModel(type));
    }

    private void logMessage(String message) {
        HxLog.logError("The TrackInfo request " + message);
    }

    /**
     * 处理从服务器返回的响应
     */
    private void handleResponse(String respText, int type) {
        // 解析返回的响应文本为BaseRespModel对象
        BaseRespModel baseRespModel;
        // A null respText or an unparsable reply leaves the model null, which falls through to the
        // unknown-error branch.
        synchronized (GsonHelper.INSTANCE) {
            try {
                Type respType = new BaseRespToken().getType();
                baseRespModel = GsonHelper.INSTANCE.getGson().fromJson(respText, respType);
            } catch (Exception e) {
                HxLog.logError("JSON parsing error: " + Log.getStackTraceString(e));
                baseRespModel = null;
            }
        }
        // 根据返回的错误码处理不同情况
        Integer currentCode = baseRespModel != null ? baseRespModel.getCode() : null;
        // Only codes 0 and 40006 delete the batch. On -100, -200, 70000 and unknown codes the rows
        // stay stored, and 40002 and 40005 dispatch a model instead.
        if (currentCode != null && currentCode == -100) {
            logMessage("Circuit breaker mode");
        } else if (currentCode != null && currentCode == -200) {
            logMessage("Network connection error");
        } else if (currentCode != null && currentCode == 40002) {
            onTokenInvalid(type);
        } else if (currentCode != null && currentCode == 40005) {
            onDecryptFailed(type);
        } else if (currentCode != null && currentCode == 70000) {
            logMessage("Server is busy");
        } else if (currentCode != null && currentCode == 40006) {
            onDataException(type, baseRespModel.getCode());
        } else if (currentCode != null && currentCode == 0) {
            onUploadSuccess(type, respText);
        } else {
            logMessage("Unknown error occurred, respText = " + respText);
        }
    }

    /**
     * Prepends the access token to oid only when oidStr starts with and "_" passes. The same
     * object is changed in place and returned. A null input returns null.
     */
    private JsonObject prefixOid(JsonObject jsonObject) {
        // Example: with access token "T1", oid "_42" becomes "T1_42" and oid "42" is left
        // unchanged; the prefix test is case-sensitive and the object is changed in place.
        if (jsonObject != null && jsonObject.has("oid")) {
            JsonElement oid = jsonObject.get("oid");
            String oidStr = oid.getAsString();
            if (StringsKt.startsWith(oidStr, "_", false)) {
                jsonObject.addProperty("oid", processor.getConfigState().getAccessToken() + oidStr);
            }
        }
        return jsonObject;
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast never fails and the original throwable leaves as it
        // is; the RuntimeException return type only lets callers write throw at the call site.
        throw (T) thrown;
    }
}
