/*
 * Log cache that writes each saved message through a MappedWriter and also keeps it in an
 * in-memory list. The writer is created lazily, on first use, from the file and byte size given at
 * construction. Each message is written as UTF-8 content followed by a newline. Stored lines are
 * read back as MonitorMappedLogMessage objects. name() and isEnough defer to the writer, and close
 * flushes before closing.
 */
package com.evtanix.android.monitor.uploads.buffer.message;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.LogMessage;

import com.evtanix.android.monitor.utils.mmap.IMappedWriter;
import com.evtanix.android.monitor.utils.mmap.MappedWriter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MonitorMappedLogCache extends FileLogCache {
  /**
   * Byte size for the MappedWriter; it is 12288 when the default-argument constructor fills it in.
   */
  private long cacheSize;
  /**
   * The same list is handed to the superclass, and saveLogMessage appends to it in addition to the
   * mapped write.
   */
  private final List<LogMessage> messages;
  private final Lazy mappedWriterDelegate;


  private final IMappedWriter getMappedWriter() {
    Lazy delegate = this.mappedWriterDelegate;
    return (IMappedWriter) delegate.getValue();
  }

  @Override
  protected LogMessage parseLogMessageContent(String content) {
    MonitorMappedLogMessage logMessage =  MonitorMappedLogMessage.Companion.parse(content);
    return logMessage;
  }

  @Override
  public void close() {
    // Fetching the writer here creates it if the cache was never written to.
    IMappedWriter writer = getMappedWriter();
    if (writer != null) {
      writer.flush();
      writer.close();
    }
  }

  @Override
  public boolean saveLogMessage(LogMessage logMessage) {
    if (logMessage != null && this.messages != null) {
      this.messages.add(logMessage);
    }

    IMappedWriter writer = this.getMappedWriter();
    if (writer != null) {
      if (logMessage != null) {
        byte[] bytes = null;
        String content = logMessage.getLogMessageContent();
        // A message with no content gives a null array to write; a newline is still written after
        // it.
        if (content != null) {
          bytes = content.getBytes(Charsets.UTF_8);
        }
        writer.write(bytes);
        writer.newLine();
      }
      // Returns true whenever a writer exists, even for a null message, which adds nothing.
      return true;
    }
    return false;
  }

  public final boolean isEnough(byte[] data) {
    IMappedWriter writer = this.getMappedWriter();
    if (writer != null) {
      // Returns false when there is no writer.
      return writer.isEnough(data);
    }
    return false;
  }

  @Override
  public String name() {
    IMappedWriter writer = this.getMappedWriter();
    if (writer != null) {
      return writer.name();
    }
    // Fallback name, used only when no writer is available.
    return "FileLogCache";
  }

  public MonitorMappedLogCache(
          File file,
          long size,
          List<LogMessage> messages) {
    super(file, (List) messages);
    this.cacheSize = size;
    this.messages = messages;
    // cacheSize is read when the writer is first needed, not during construction.
    this.mappedWriterDelegate = LazyKt.lazy(new Function0<MappedWriter>() {
      @Override
      public MappedWriter invoke() {
        return new MappedWriter(file, cacheSize);
      }
    });
  }

  static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MonitorMappedLogCache.class), "mappedWriter", "getMappedWriter()Lcom/evtanix/android/monitor/utils/mmap/IMappedWriter;"))};

  // $FF: synthetic method
  public MonitorMappedLogCache(File file, long size, List list, int mask, DefaultConstructorMarker defaultConstructorMarker) {
    // Default-argument bridge: mask 2 gives a size of 12288 (12 × 1024), and mask 4 gives a new
    // empty list.
    this(file, (mask & 2) != 0 ? 12288L : size, (mask & 4) != 0 ? new ArrayList() : list);
  }
}
