/*
 * FileLogCache whose stored lines are parsed back into MonitorFileLogMessage objects.
 */
package com.evtanix.android.monitor.uploads.buffer.message;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.LogMessage;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MonitorFileLogCache extends FileLogCache {

  @Override
  protected LogMessage parseLogMessageContent(String content) {
    MonitorFileLogMessage logMessage = MonitorFileLogMessage.Companion.parse(content);
    return logMessage;
}

  public MonitorFileLogCache(File file, List<? extends LogMessage> logMessages) {
    super(file, (List) logMessages);
  }

  // $FF: synthetic method
  public MonitorFileLogCache(File file, List list, int mask, DefaultConstructorMarker marker) {
    // Default-argument bridge: mask bit 2 marks the list as omitted and swaps in a new empty
    // ArrayList.
    this(file, (mask & 2) != 0 ? new ArrayList() : list);
  }
}
