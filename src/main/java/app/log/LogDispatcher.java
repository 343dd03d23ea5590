/*
 * Fans each log call out to a list of LogFilter sinks. The public method fixes the level, the
 * message is formatted, and an optional throwable's stack trace is appended. Every sink whose
 * isLoggable accepts the level and tag then receives the message, in the order the sinks were
 * added. The sink list is guarded by sinksLock, and writeLog and dispatch also lock the instance,
 * so calls from different threads are delivered one at a time.
 */
package app.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class LogDispatcher implements Logger {

  /**
   * Per-thread tag, read and cleared by pollThreadTag.
   */
  private final ThreadLocal<String> tags = new ThreadLocal<>();
  private final List<LogFilter> sinkingItems = new ArrayList<LogFilter>();
  private final Object sinksLock = new Object();

  @NonNull
  private String formatMessage(@NonNull String message, @Nullable Object... args) {

    // String.format runs only when arguments are given, so "50% done" with no arguments passes
    // through unchanged.
    if (args == null || args.length == 0) {
      return message;
    }
    return String.format(message, args);
  }

  @Nullable
  private String pollThreadTag() {
    // The tag is removed after it is read, so it applies to one message only.
    String tag = tags.get();
    if (tag != null) {
      tags.remove();
    }
    return tag;
  }

  private synchronized void writeLog(int level, @Nullable Throwable throwable,
      @NonNull String message, @Nullable Object... extraParams) {
    // A null or empty message becomes "", which dispatch then replaces with the placeholder text.
    if (TextUtils.isEmpty(message)) {
      message = "";
    }
    String threadTag = pollThreadTag();
    String formatedMessage = formatMessage(message, extraParams);
    dispatch(level, threadTag, formatedMessage, throwable);
  }

  @Override
  public void addSink(@NonNull LogFilter sink) {
    synchronized (sinksLock) {
      sinkingItems.add(LogUtils.requireNonNull(sink));
    }
  }

  @Override
  public void logDebug(@NonNull String message, @Nullable Object... extraParams) {
    writeLog(Log.DEBUG, null, message, extraParams);
  }

  @Override
  public void clearSinks() {
    synchronized (sinksLock) {
      sinkingItems.clear();
    }
  }

  @Override
  public void logInfo(@NonNull String message, @Nullable Object... extraParams) {
    writeLog(Log.INFO, null, message, extraParams);
  }

  @Override
  public void logError(@Nullable Throwable throwable, @NonNull String message,
      @Nullable Object... extraParams) {
    writeLog(Log.ERROR, throwable, message, extraParams);
  }

  public synchronized void dispatch(int level, @Nullable String tag,
      @Nullable String message, @Nullable Throwable throwable) {
    synchronized (sinksLock) {
      // Example: "save failed" with an IOException becomes "save failed : " followed by the trace;
      // with an UnknownHostException anywhere in the cause chain the trace is "", which leaves
      // "save failed : ".
      if (throwable != null && message != null) {
        message += " : " + LogUtils.stackTraceString(throwable);
      }
      if (throwable != null && message == null) {
        message = LogUtils.stackTraceString(throwable);
      }
      if (LogUtils.isEmpty(message)) {
        message = "Empty/NULL hxLog message";
      }
      for (LogFilter sink : sinkingItems) {
        if (sink.isLoggable(level, tag)) {
          sink.log(level, tag, message);
        }
      }
    }
  }


}
