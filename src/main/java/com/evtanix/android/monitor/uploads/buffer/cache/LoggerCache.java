/*
 * Scans a cache directory, wraps each file that passes the caller's filter in a LogCache from the
 * injected factory, loads it, and posts an upload task to the shared Handler. A cache is skipped
 * once its name is in idleHandleLogCacheMap, and it is registered there as soon as it is found
 * non-empty. Empty caches and caches whose name gives no user md5 are deleted instead. An upload
 * is posted only when the network is connected. The same Handler also drives retries through the
 * lazily built task config, while trimming and expiry go to FileUtils with limits from
 * LoggerCacheConfig.
 */
package com.evtanix.android.monitor.uploads.buffer.cache;

import android.os.Handler;

import c.k.a.a.b.a.cache.FileLogCache;
import c.k.a.a.b.a.cache.FileLogCacheFactory;
import c.k.a.a.b.a.cache.LogCache;
import c.k.a.a.b.a.util.FileUtils;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.uploads.client.IUploadClient;
import com.evtanix.android.monitor.uploads.task.IUploadCallback;
import com.evtanix.android.monitor.uploads.task.IUploadTaskConfig;
import com.evtanix.android.monitor.uploads.task.UploadTaskFactory;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.HXNetworkUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class LoggerCache implements ILoggerCache {

  private static final String TAG = "Monitor.LoggerCache";

  private final String cacheDirectory;
  /**
   * Package-visible Handler that receives each posted upload task and is also returned by the task
   * config, so uploads and retries share it.
   */
  final Handler scheduler;
  private final IUploadClient client;
  private final LoggerCacheConfig config;
  private final FileLogCacheFactory fileLogCacheFactory;
  /**
   * Names of caches already claimed for upload, keyed by LogCache.name(). The map is supplied by
   * the caller, so anyone else holding it sees the same entries.
   */
  private final ConcurrentHashMap<String, LogCache> idleHandleLogCacheMap;
  private final IUploadCallback<LogCache> callback;

  /**
   * Built on the first getUploadTaskConfig call; kotlin's lazy is synchronized by default, so
   * every task receives this single config instance.
   */
  private final Lazy uploadTaskConfigDelegate = LazyKt.lazy(new Function0<IUploadTaskConfig>() {
    public IUploadTaskConfig invoke() {
      return new IUploadTaskConfig() {
        @Override
        public Handler handler() {
          return scheduler;
        }

        @Override
        public int retryCount() {
          // Retry count and delay come from the interface's default implementations, not from
          // LoggerCacheConfig.
          return IUploadTaskConfig.DefaultImpls.retryCount(this);
        }

        @Override
        public long retryDelayTime() {
          return IUploadTaskConfig.DefaultImpls.retryDelayTime(this);
        }
      };
    }
  });

  private IUploadTaskConfig getUploadTaskConfig() {
    Lazy delegate = this.uploadTaskConfigDelegate;
    KProperty property = $$delegatedProperties[0];
    return (IUploadTaskConfig)delegate.getValue();
  }

  public LoggerCache(
          String cacheDirectory,
          Handler scheduler,
          IUploadClient client,
          LoggerCacheConfig config,
          FileLogCacheFactory fileLogCacheFactory,
          ConcurrentHashMap<String, LogCache> idleHandleLogCacheMap,
          IUploadCallback<LogCache> callback
  ) {
    this.cacheDirectory = cacheDirectory;
    this.scheduler = scheduler;
    this.client = client;
    this.config = config;
    this.fileLogCacheFactory = fileLogCacheFactory;
    this.idleHandleLogCacheMap = idleHandleLogCacheMap;
    this.callback = callback;
  }

  /**
   * Registers the cache so later scans skip it; a null cache is ignored.
   */
  private void addLogCache(LogCache logCache) {
    if (logCache != null) {
      this.idleHandleLogCacheMap.put(logCache.name(), logCache);
    }
  }

  /**
   * Every task shares this instance's client, callback and lazily built config.
   */
  private Runnable createUploadTask(LogCache logCache, String userMd5) {
    return UploadTaskFactory.INSTANCE.createUploadTask(logCache, userMd5, this.client, this.callback, this.getUploadTaskConfig(), true);
  }

  // The user md5 is the part of the cache name before the first '-'.
  private String getUserMd5(String name) {
    // Example: "ab12-3.log" splits into ["ab12", "3.log"] and gives "ab12"; a name with no '-'
    // comes back whole, and a null name stays null.
    if (name != null) {
      List parts = StringsKt.split(name, new String[]{"-"}, false, 0);
      if (parts == null || parts.isEmpty()) {
        return null;
      }
      name = (String)parts.get(0);
    }
    return name;
  }

  private boolean isIdleHandleLogCache(LogCache logCache) {
    return logCache != null && null != this.idleHandleLogCacheMap.get(logCache.name());
  }

  private void uploadLoggerMessages(LogCache logCache) {
    if (logCache == null) {
      return;
    }
    // Checked before loadLogCache, so a cache that is already claimed is neither reloaded nor
    // queued again.
    if (this.isIdleHandleLogCache(logCache)) {
      return;
    }
    // Loads the file's messages so that getSize below reflects its contents.
    logCache.loadLogCache();
    if (logCache.getSize() > 0) {
      // The name is registered here, before the md5 and network checks, and it stays in the map
      // whatever those checks decide.
      this.addLogCache(logCache);
      String userMd5 = this.getUserMd5(logCache.name());
      if (userMd5 == null) {
        HXMonitorLogger.w(TAG, "uploadLoggerMessages() userMd5.isNullOrEmpty()");
        // Without a user md5 there is nothing to pass to the upload task, so the file is removed.
        logCache.delete();
      } else {
        this.uploadMessage(logCache, userMd5);
      }
    } else {
      // An empty cache is deleted rather than uploaded.
      logCache.delete();
      HXMonitorLogger.w(TAG, "uploadLoggerMessages() isAlreadyHandleLog. ");
    }
  }

  private void uploadMessage(LogCache cache, String userMd5) {
    final HXMonitor monitor = HXMonitor.Companion.with();
    // HXMonitor.with() may return null, and the connectivity check then receives a null
    // application.
    if (!HXNetworkUtils.isConnected(monitor != null ? monitor.getApplication() : null)) {
      HXMonitorLogger.w(TAG, "!HXNetworkUtils.isConnected");
    } else if (cache.getSize() != 0) {
      HXMonitorLogger.d(TAG, "upload cache file, filename:" + cache.name());
      // The task runs on the scheduler's thread, not the caller's.
      this.scheduler.post(this.createUploadTask(cache, userMd5));
    } else {
      HXMonitorLogger.w(TAG, "cache == null || cache.size == 0");
    }
  }

  @Override
  public void checkAndDeleteCacheFile() {
    // Trimming is left to FileUtils with the configured maximum, 20 by default.
    FileUtils.trimFiles(this.cacheDirectory, this.config.getLogCacheMaxFileSize());
  }

  @Override
  public void deleteOutExpiresFile() {
    // Passes the configured expiry age, which is one day by default.
    FileUtils.deleteExpiredFiles(this.cacheDirectory, this.config.getLogCacheExpiresTime());
  }

  @Override
  public void uploadLoggerCache(FileFilter filter) {
    File directory = new File(this.cacheDirectory);
    // A missing directory means there is nothing to upload.
    if (!directory.exists()) {
      return;
    }

    // listFiles returns null if the path is not a directory or cannot be read; that case is
    // handled like an empty list.
    File[] files = directory.listFiles();
    if (files != null && files.length != 0) {
      int i = 0;

      for (int count = files.length; i < count; ++i) {
        File cacheFile = files[i];
        // The filter must be non-null; rejected files are only logged.
        if (filter.accept(cacheFile)) {
          this.uploadLoggerCache(cacheFile);
        } else {
          HXMonitorLogger.d(TAG, "uploadLoggerCache filter");
        }
      }
    }
  }

  /**
   * Single-file overload: the factory's concrete LogCache type decides how stored lines are
   * parsed.
   */
  private void uploadLoggerCache(File cacheFile) {
    HXMonitorLogger.d(TAG, "ElkLoggerService.uploadLoggerCache() cacheFile= " + cacheFile.getAbsolutePath());
    FileLogCache logCache = this.fileLogCacheFactory.create(cacheFile);
    this.uploadLoggerMessages(logCache);
  }

  static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LoggerCache.class), "uploadTaskConfig", "getUploadTaskConfig()Lcom/evtanix/android/monitor/uploads/task/IUploadTaskConfig;"))};
  public static final LoggerCache.Companion Companion = new LoggerCache.Companion((DefaultConstructorMarker)null);

  public static final class Companion {
    private Companion() {
    }

    // $FF: synthetic method
    public Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
