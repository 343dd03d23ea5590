/*
 * Represents one trace log line made of six bracketed fields separated by single spaces: formatted
 * time, log type, trace id, app id, module name and span. build sets trace id, module and span,
 * and applyLogger adds log type and app id from a TraceAppInfoConfig. parse turns such a line back
 * into an object.
 */
package com.zenvivo.android.b2c.tools.loggerupload.logmessage;

import android.text.TextUtils;

import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;
import com.zenvivo.android.b2c.logger.lognetcore.utils.DateUtils;
import com.zenvivo.android.b2c.tools.loggerupload.configs.TraceAppInfoConfig;
import com.zenvivo.android.b2c.tools.loggerupload.time.TimeStampCreator;
import com.zenvivo.android.b2c.tools.loggerupload.utils.Log;

/**
 * trace日志对应的消息体
 */
public class TraceLogMessage extends LogMessage {
    /**
     * 时间戳
     */
    private long timeStamp = TimeStampCreator.instance().currentTimeMillis();
    /**
     * 日志类型
     */
    private String logType;
    /**
     * traceId
     */
    private String traceId;
    /**
     * appId
     * appId标识
     */
    private String appId;
    /**
     * 模块
     */
    private String moduleName;
    /**
     * span
     */
    private String span;

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setSpan(String span) {
        this.span = span;
    }

    @Override
    public String getLogMessageContent() {
        StringBuilder sb = new StringBuilder();
        // StringBuilder appends a null field as the text "null", and parse then reads it back as
        // the string "null".
        buildFiledString(sb, DateUtils.format(this.timeStamp), true);
        buildFiledString(sb, this.logType, true);
        buildFiledString(sb, this.traceId, true);
        buildFiledString(sb, this.appId, true);
        buildFiledString(sb, this.moduleName, true);
        // The last field gets no trailing space, so the line ends with "]".
        buildFiledString(sb, this.span, false);
        return sb.toString();
    }

    @Override
    public void applyLogger(AppInfoConfig config) {
        // Any other config type is ignored, leaving log type and app id null.
        if (config instanceof TraceAppInfoConfig) {
            TraceAppInfoConfig tmpConfig = (TraceAppInfoConfig) config;
            logType = tmpConfig.getLogType();
            appId = tmpConfig.getAppId();
        }
    }

    /**
     * 解析elk日志的内容
     *
     * @param message 读取到的消息内容
     * @return 解析后的日志消息体
     */
    public static TraceLogMessage parse(String message) {
        Log.get().d("TraceLogMessage", "parse line={}", message);
        if (!TextUtils.isEmpty(message)) {
            // Splitting "[t] [A] [x] [y] [m] [s]" on "]" gives "[t", " [A", and so on up to " [s".
            // String.split drops the trailing empty piece, so a well-formed line yields exactly
            // six pieces.
            String[] fields = message.split("]");
            // Any other count, for example when a field itself contains "]", returns null, as does
            // an empty or null message.
            if (fields.length == 6) {
                TraceLogMessage builder = new TraceLogMessage();
                builder.timeStamp = DateUtils.parse(parseFiled(fields[0]));
                builder.logType = parseFiled(fields[1]);
                builder.traceId = parseFiled(fields[2]);
                builder.appId = parseFiled(fields[3]);
                builder.moduleName = parseFiled(fields[4]);
                builder.span = parseFiled(fields[5]);
                return builder;
            }
        }
        return null;
    }

    private static String parseFiled(String field) {
        // Removes every "[" in the piece, not just the leading one, then trims the separating
        // space.
        return field.replaceAll("\\[", "").trim();
    }

    private void buildFiledString(StringBuilder sb, String filed, boolean needSpace) {
        sb.append("[");
        sb.append(filed);
        sb.append("]");
        if (needSpace) {
            sb.append(" ");
        }
    }

    /**
     * 创建trace日志消息体
     *
     * @param traceId          traceId
     * @param moduleName       moduleName 模块
     * @param span             span
     * @return 创建的LogMessage实例
     */
    public static TraceLogMessage build(String traceId, String moduleName, String span) {
        TraceLogMessage builder = new TraceLogMessage();
        builder.setTraceId(traceId);
        builder.setModuleName(moduleName);
        builder.setSpan(span);
        return builder;
    }
}
