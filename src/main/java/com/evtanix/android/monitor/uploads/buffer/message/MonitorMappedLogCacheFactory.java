/*
 * Creates MonitorMappedLogCache instances whose mapped size scales with the configured upload size
 * threshold, clamped to between 12 KiB and 48 KiB.
 */
package com.evtanix.android.monitor.uploads.buffer.message;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;

import com.evtanix.android.monitor.uploads.config.UploadConfig;

import kotlin.ranges.RangesKt;

import java.io.File;

public final class MonitorMappedLogCacheFactory implements FileLogCacheFactory {
  private static final long BASE_CACHE_SIZE = 12L * 1024;
  private static final long EXTRA_CACHE_SIZE = 48L * 1024;
  private final UploadConfig config;

  public MonitorMappedLogCacheFactory(UploadConfig config) {
    this.config = config;
  }

  private final long calculateCacheSize(long uploadSizeThreshold) {
    // Worked examples: a threshold of 100 gives 24576 bytes. A threshold of 50 gives 12288, the
    // floor, and 200 gives 49152, the ceiling. Values below 50 or above 200 are clamped in
    // getMappedCacheSize.
    return Math.round(uploadSizeThreshold * 245.76D);
  }

  private final long getMappedCacheSize(UploadConfig config) {
    long cacheSize = calculateCacheSize(config.getUploadSizeThreshold());
    return RangesKt.coerceIn(cacheSize, BASE_CACHE_SIZE, EXTRA_CACHE_SIZE);
  }

  @Override
  public FileLogCache create(File file) {
    // The size is always passed explicitly, and only mask 4 is set, so the message list defaults
    // to a new empty list.
    return new MonitorMappedLogCache(file, getMappedCacheSize(config), null, 4, null);
  }

  public final UploadConfig getConfig() {
    return this.config;
  }
}
