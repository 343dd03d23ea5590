/*
 * Mutable holder for the two cache limits LoggerCache passes to FileUtils: an expiry age and a
 * maximum file size.
 */
package com.evtanix.android.monitor.uploads.buffer.cache;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoggerCacheConfig {
  /**
   * 86400000 ms is 24 hours, the same value as DAY_TIME.
   */
  private long logCacheExpiresTime = 86400000L;
  private int logCacheMaxFileSize = 20;

  private static final long DEFAULT_LOGGER_CACHE_EXPIRES_TIME = 86400000L;
  private static final int DEFAULT_LOGGER_CACHE_FILE_MAX_SIZE = 20;
  private static final long DAY_TIME = 86400000L;
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

  public final long getLogCacheExpiresTime() {
    return this.logCacheExpiresTime;
  }

  public final int getLogCacheMaxFileSize() {
    return this.logCacheMaxFileSize;
  }

  /**
   * No range check; any value, including zero or negative, reaches FileUtils unchanged.
   */
  public final void setLogCacheExpiresTime(long value) {
    this.logCacheExpiresTime = value;
  }

  /**
   * Also unchecked; the value is passed straight to FileUtils.trimFiles.
   */
  public final void setLogCacheMaxFileSize(int value) {
    this.logCacheMaxFileSize = value;
  }

  public static final class Companion {
    private Companion() {
    }

    // $FF: synthetic method
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
