/*
 * Log message that wraps an AggregationParam. Its content is that object serialized by
 * HXGsonUtils, and Companion.parse turns such a string back into a message, so entries written by
 * MonitorMappedLogCache can be read back. applyLogger leaves the message unchanged.
 */
package com.evtanix.android.monitor.uploads.buffer.message;

import androidx.annotation.Keep;

import c.k.a.a.b.a.cache.LogMessage;
import c.k.a.a.b.a.config.AppInfoConfig;

import com.evtanix.android.monitor.aggregator.AggregationParam;
import com.evtanix.android.monitor.utils.HXGsonUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class MonitorMappedLogMessage extends LogMessage {

  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  private AggregationParam message;

  public final AggregationParam getMessage() {
    return this.message;
  }

  public final void setMessage(AggregationParam value) {
    this.message = value;
  }

  @Override
  public String getLogMessageContent() {
    String content;
    // A null message gives null content, which MonitorMappedLogCache then writes as a null byte
    // array.
    if (this.message != null) {
      content = HXGsonUtils.obj2String(message);
    } else {
      content = null;
    }

    return content;
  }

  /**
   * Does nothing, so no app info is added to this message.
   */
  @Override
  public void applyLogger(AppInfoConfig config) {

  }

  /**
   * Kotlin callers' form of Companion.build(message).
   */
  public static MonitorMappedLogMessage build(AggregationParam message) {
    return Companion.build(message);
  }

  public static final class Companion {
    public final MonitorMappedLogMessage parse(String content) {
      // Returns null for null content or when conversion yields no AggregationParam, so callers
      // must handle null.
      if (content != null) {
        AggregationParam param = HXGsonUtils.string2Obj(content, AggregationParam.class);
        if (param != null) {
          MonitorMappedLogMessage logMessage = new MonitorMappedLogMessage();
          logMessage.setMessage(param);
          return logMessage;
        }
      }
      return null;
    }

    /**
     * Accepts a null message, whose content will then be null.
     */
    public final MonitorMappedLogMessage build(AggregationParam message) {
      MonitorMappedLogMessage logMessage = new MonitorMappedLogMessage();
      logMessage.setMessage(message);
      return logMessage;
    }

    private Companion() {
    }

    // $FF: synthetic method
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
