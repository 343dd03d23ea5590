/*
 * Maps each config domain to one ConfigProcessor and keeps processors by integer type in a static
 * SparseArray that other code reads through getProcessor. The first registration of a domain
 * creates and initialises a processor, submits an init model to it and installs the activity
 * lifecycle callback if none exists yet; later registrations of that domain only return the stored
 * type.
 */
package cbas.core;

import android.util.SparseArray;

import app.log.HxLog;
import cbas.sdk.api.AppConfig;
import cbas.model.InitParamModel;
import app.config.processor.ConfigProcessor;
import cbas.session.ActivityLifecycleCallback;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProcessorManager {
   public static final ProcessorManager INSTANCE = new ProcessorManager();
   private static final Map<String, Integer> typeByConfigKey = new LinkedHashMap<>();
   private static final SparseArray<ConfigProcessor> processMap = new SparseArray<>();
   private static ActivityLifecycleCallback lifecycleCallback;

   private ProcessorManager() {
   }

   /**
    * Registered once per process, on the application of the first config that gets here.
    */
   private final void registerLifecycle(AppConfig cbasConfig) {
      if (lifecycleCallback == null) {
         lifecycleCallback = new ActivityLifecycleCallback();
         cbasConfig.getApplication().registerActivityLifecycleCallbacks(lifecycleCallback);
      }

   }

   public final SparseArray<ConfigProcessor> getProcessMap() {
      return processMap;
   }

   /**
    * For an unregistered type get returns null and the not-null check throws.
    */
   public final ConfigProcessor getProcessor(int type) {
      Object processor = processMap.get(type);
      Intrinsics.checkNotNullExpressionValue(processor, "processMap[type]");
      return (ConfigProcessor)processor;
   }

   public final int registerProcessor(AppConfig cbasConfig) {
      Intrinsics.checkNotNullParameter(cbasConfig, "cbasConfig");
      String configKey = cbasConfig.getDomain();
      Integer registeredType = typeByConfigKey.get(configKey);
      if (registeredType == null) {
         ConfigProcessor processor = new ConfigProcessor();
         int type = processor.initialize(cbasConfig);
         // If another domain already produced this type, the earlier processor keeps the slot,
         // while this one is still submitted and its type recorded.
         if (processMap.get(type) == null) {
            processMap.put(type, processor);
            HxLog.logInfo("processor add to map ,type = " + type);
         }

         InitParamModel paramModel = new InitParamModel(type);
         processor.submit(paramModel);
         processor.setType(type);
         ProcessorManager instance = INSTANCE;
         instance.registerLifecycle(cbasConfig);
         registeredType = type;
         typeByConfigKey.put(configKey, registeredType);
      }

      HxLog.logInfo("processor has add to map, type = " + registeredType.intValue());
      return registeredType.intValue();
   }
}
