/*
 * Sets up the tracking SDK for one app configuration: it opens the Room database and wraps it in a
 * DatabaseManager, sets up the shared preferences store and registers a processor for the config's
 * domain. Both database objects are static, so later calls reuse those made by the first
 * successful one. flushProcessors asks every registered processor to flush.
 */
package cbas.core;

import android.util.Log;
import android.util.SparseArray;

import app.log.HxLog;
import cbas.sdk.api.AppConfig;
import app.config.processor.ConfigProcessor;
import sdk.core.EventReporter;
import sdk.core.SharedPrefsStore;

import com.zenvivo.hxcbas.database.DatabaseManager;
import com.zenvivo.hxcbas.database.DatabaseProvider;
import com.zenvivo.hxcbas.database.HxCbasRoomDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class CbasInitializer {
   public static final CbasInitializer INSTANCE = new CbasInitializer();
   private static DatabaseManager dbHelper;
   private static HxCbasRoomDatabase roomDatabase;

   private CbasInitializer() {
   }

   private final void reportError(AppConfig cbasConfig, String e) {
      EventReporter.INSTANCE.reportDatabaseInitFailure(cbasConfig.getDomain(), cbasConfig.getBaseApi(), e);
   }

   public final DatabaseManager getDbHelper() {
      return dbHelper;
   }

   /**
    * Synchronized so two concurrent callers cannot each create a database or manager. Returns the
    * type from registerProcessor, or -1 if any step throws.
    */
   public final synchronized int init(AppConfig cbasConfig) {
      Intrinsics.checkNotNullParameter(cbasConfig, "cbasConfig");

      int type;
      try {
         // Reuse the stored database; if opening it threw before, a later call tries again.
         HxCbasRoomDatabase database = roomDatabase;
         if (database == null) {
            database = DatabaseProvider.INSTANCE.getDatabase(cbasConfig.getApplication());
         }

         roomDatabase = database;
         DatabaseManager manager = dbHelper;
         if (manager == null) {
            if (database == null) {
               Intrinsics.throwNpe();
            }

            manager = new DatabaseManager(database);
         }

         dbHelper = manager;
         SharedPrefsStore.INSTANCE.init(cbasConfig.getApplication());
         type = ProcessorManager.INSTANCE.registerProcessor(cbasConfig);
      } catch (Exception e) {
         // Failures are logged and reported with the config's domain and base API plus the full
         // stack trace, then turned into the -1 result.
         HxLog.logError("init error" + e.getMessage());
         String stackTrace = Log.getStackTraceString(e);
         Intrinsics.checkNotNullExpressionValue(stackTrace, "Log.getStackTraceString(e)");
         this.reportError(cbasConfig, stackTrace);
         type = -1;
      }

      return type;
   }

   public final void flushProcessors() {
      // Iterating a clone means processors registered during the flush do not change the size or
      // indexes this loop uses.
      SparseArray<ConfigProcessor> processMap = ProcessorManager.INSTANCE.getProcessMap().clone();
      Intrinsics.checkNotNullExpressionValue(processMap, "HxCbasProcessorManager.getProcessMap().clone()");
      int index = 0;

      for(int size = processMap.size(); index < size; ++index) {
         ConfigProcessor processor = processMap.valueAt(index);
         processor.flush();
      }

   }
}
