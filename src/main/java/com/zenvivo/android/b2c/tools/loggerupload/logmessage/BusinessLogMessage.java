/*
 * Represents one business log entry, which is written as a flat JSON object with short keys and
 * read back from it. build fills the per-call fields (log type, business type, trace id and
 * content). applyLogger then copies device and user details from a TextAppInfoConfig.
 * getLogMessageContent writes everything out with the time formatted by DateUtils, and parse
 * reverses the mapping key by key, so a written message keeps its values when read back, except
 * that a null field comes back as an empty string.
 */
package com.zenvivo.android.b2c.tools.loggerupload.logmessage;

import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;
import com.zenvivo.android.b2c.logger.lognetcore.utils.DateUtils;
import com.zenvivo.android.b2c.tools.loggerupload.configs.TextAppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.time.TimeStampCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务类型的LogMessage内容
 */
public class BusinessLogMessage extends LogMessage {
    /**
     * 日志的时间
     */
    private long logTime = TimeStampCreator.instance().currentTimeMillis();
    /**
     * 入口的id
     */
    private String traceId;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 平台/渠道
     */
    private String platform;
    /**
     * 应用版本
     */
    private String appVersion;
    /**
     * 用户登录id
     */
    private String userId;
    /**
     * 客户端ip
     */
    private String clientIp;
    /**
     * 服务器ip
     */
    private String serverIp;
    /**
     * sessionId
     */
    private String sessionId;
    /**
     * ISP
     */
    private String isp;
    /**
     * 网络
     */
    private String net;
    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 日志类型
     */
    private String logType;
    /**
     * 内容
     */
    private String content;

    private Object extObject;

    /**
     * 手机型号
     */
    private String phoneName;
    /**
     * 设备id
     */
    private String deviceId;

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Written as "extObj" beside the content.
     */
    public void setExtraData(Object extObject) {
        this.extObject = extObject;
    }


    /**
     * 把以json形式存在的logMessage转化为对象
     *
     * @param message message
     * @return BusinessLogMessage
     */
    public static BusinessLogMessage parse(String message) {
        // A malformed string is only reported through printStackTrace and leaves json null, so the
        // method returns null instead of throwing.
        JSONObject json = null;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BusinessLogMessage builder = null;
        if (json != null) {
            builder = new BusinessLogMessage();
            // optString yields "" for a missing key, so absent fields become empty strings rather
            // than null; the parsed time replaces the default that was set at construction.
            builder.logTime = DateUtils.parse(json.optString("logtime"));
            builder.traceId = json.optString("trace_id");
            builder.osVersion = json.optString("ov");
            builder.platform = json.optString("pf");
            builder.appVersion = json.optString("av");
            builder.userId = json.optString("uid");
            builder.clientIp = json.optString("cip");
            builder.serverIp = json.optString("sip");
            builder.sessionId = json.optString("sid");
            builder.isp = json.optString("op");
            builder.net = json.optString("net");
            builder.businessType = json.optString("bt");
            builder.logType = json.optString("lt");
            builder.phoneName = json.optString("pn");
            builder.deviceId = json.optString("did");
            // Content is stored under the key "ext", not "extObj".
            builder.content = json.optString("ext");
            // opt returns null when "extObj" is absent; otherwise it returns the parsed JSON
            // value, such as a JSONObject or String, not the object originally passed to
            // setExtraData.
            builder.extObject = json.opt("extObj");
        }
        return builder;
    }

    @Override
    public String getLogMessageContent() {
        JSONObject json = new JSONObject();
        // Keys must match the ones parse reads. For example, build("click", "order", "t1", "ok")
        // gives lt "click", bt "order", trace_id "t1", ext "ok" and "" for every unset field.
        appendKeyValue(json, "logtime", DateUtils.format(this.logTime));
        appendKeyValue(json, "trace_id", this.traceId);
        appendKeyValue(json, "ov", this.osVersion);
        appendKeyValue(json, "pf", this.platform);
        appendKeyValue(json, "av", this.appVersion);
        appendKeyValue(json, "uid", this.userId);
        appendKeyValue(json, "cip", this.clientIp);
        appendKeyValue(json, "sip", this.serverIp);
        appendKeyValue(json, "sid", this.sessionId);
        appendKeyValue(json, "op", this.isp);
        appendKeyValue(json, "net", this.net);
        appendKeyValue(json, "bt", this.businessType);
        appendKeyValue(json, "lt", this.logType);
        appendKeyValue(json, "pn", this.phoneName);
        appendKeyValue(json, "did", this.deviceId);
        appendKeyValue(json, "ext", this.content);
        //extObj只在存在时写入
        if (extObject != null) {
            appendKeyValue(json, "extObj", extObject);
        }
        return json.toString();
    }

    @Override
    public void applyLogger(AppInfoConfig config) {
        // Any other AppInfoConfig type is ignored without error. A TextAppInfoConfig overwrites
        // every listed field, even with null, while trace id, business type, log type and content
        // are left as build set them.
        if (config instanceof TextAppInfoConfig) {
            TextAppInfoConfig tmpConfig = (TextAppInfoConfig) config;
            setPlatform(tmpConfig.getPlatform());
            setOsVersion(tmpConfig.getOsVersion());
            setAppVersion(tmpConfig.getAppVersion());
            setClientIp(tmpConfig.getClientIp());
            setIsp(tmpConfig.getIsp());
            setNet(tmpConfig.getNet());
            setPhoneName(tmpConfig.getPhoneName());
            setDeviceId(tmpConfig.getDeviceId());
            setServerIp(tmpConfig.getServerIp());
            setSessionId(tmpConfig.getSessionId());
            setUserId(tmpConfig.getUserId());
        }
    }


    /**
     * Substitutes "" for null because JSONObject.put with a null value removes the key, which
     * would drop the field from the output. If put throws, the error is printed and only that key
     * is left out.
     */
    private void appendKeyValue(JSONObject object, String key, Object value) {
        try {
            object.put(key, value == null ? "" : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建业务日志消息体
     *
     * @param logType      日志类型
     * @param businessType 业务类型
     * @param traceId      入口id
     * @param content      日志内容
     * @return 创建的LogMessage实例
     */
    public static BusinessLogMessage build(String logType, String businessType, String traceId, String content) {
        // Only the four per-call fields are set here; logTime already holds the current time from
        // TimeStampCreator, and device details arrive later through applyLogger.
        BusinessLogMessage builder = new BusinessLogMessage();
        builder.setLogType(logType);
        builder.setBusinessType(businessType);
        builder.setTraceId(traceId);
        builder.setContent(content);
        return builder;
    }
}
