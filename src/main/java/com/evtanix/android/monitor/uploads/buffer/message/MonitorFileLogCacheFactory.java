/*
 * Creates a MonitorFileLogCache for a file, passing mask 2 so that the cache starts with a fresh,
 * empty message list.
 */
package com.evtanix.android.monitor.uploads.buffer.message;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.util.List;

public final class MonitorFileLogCacheFactory implements FileLogCacheFactory {
  @Override
  public FileLogCache create(File file) {
    return new MonitorFileLogCache(file, (List)null, 2, (DefaultConstructorMarker)null);
  }
}
