/*
 * Converts queued request models into network request bodies. build resolves the owning
 * processor's config from the model's type, caches the device UDID, and dispatches on the concrete
 * class: a LogParamModel becomes a TrackInfoDetailModel filled with app, device, session and oid
 * data, a DetailParamModel becomes a DawnInfoDetailModel, and any other model is rejected.
 */
package cbas.model;

import android.os.Build;

import cbas.sdk.api.AppConfig;
import app.core.log.LogWriter;
import app.config.model.ConfigState;
import app.common.device.info.AppInfoProvider;
import sdk.core.AppInfo;

import com.zenvivo.hxcbas.net.model.req.DawnInfoDetailModel;
import com.zenvivo.hxcbas.net.model.req.TrackInfoDetailModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class TrackModelBuilder {
   public static final TrackModelBuilder INSTANCE = new TrackModelBuilder();
   private static String appUdid = "";

   private TrackModelBuilder() {
   }

   /**
    * An empty oid stays empty; a non-empty one gets the cache's access token and an underscore in
    * front when logFlag is set. Example: oid "home_list_item", token "t1", flag true gives
    * "t1_home_list_item"; flag false returns it unchanged.
    */
   private final String withCachePrefix(String $this$withCachePrefix, ConfigState cache, boolean logFlag) {
      if (!Intrinsics.areEqual($this$withCachePrefix, "")) {
         if (logFlag) {
            $this$withCachePrefix = cache.getAccessToken() + '_' + $this$withCachePrefix;
         }
      } else {
         $this$withCachePrefix = "";
      }

      return $this$withCachePrefix;
   }

   private final DawnInfoDetailModel toDawnInfo(DetailParamModel paramModel) {
      return new DawnInfoDetailModel(paramModel.getDetailName(), paramModel.getDetailMap());
   }

   private final TrackInfoDetailModel toTrackInfo(LogParamModel paramModel, ConfigState cache, AppConfig config, int processorType) {
      String oidWithFlag = this.withCachePrefix(paramModel.getOid(), cache, paramModel.getLogFlag());
      // Each log event is also written locally, with the prefixed oid, action label and the map's
      // string form, before the request model is built.
      LogWriter.INSTANCE.write(oidWithFlag, paramModel.getAction().getLabel(), paramModel.getLogMap().toString());
      String channel = cache.getChannel();
      // getTimestamp reads the clock now, so the event time is when this conversion runs.
      long timestamp = paramModel.getTimestamp();
      int actionCode = paramModel.getAction().getCode();
      String versionName = AppInfo.INSTANCE.getVersionName(config.getApplication());
      String udid = appUdid;
      String osVersion = Build.VERSION.RELEASE;
      Intrinsics.checkNotNullExpressionValue(osVersion, "Build.VERSION.RELEASE");
      Map<String, Object> logMap = paramModel.getLogMap();
      String preOidWithFlag = this.withCachePrefix(paramModel.getCurrentOid(), cache, paramModel.getLogFlag());
      String curOidWithFlag = this.withCachePrefix(paramModel.getPreviousOid(), cache, paramModel.getLogFlag());
      // Throws if the model's type has no registered processor.
      String sessionId = cbas.core.ProcessorManager.INSTANCE.getProcessor(paramModel.getType()).getSessionId();
      return new TrackInfoDetailModel(channel, timestamp, oidWithFlag, actionCode, versionName, udid, "android", osVersion, "1.2.8", logMap, preOidWithFlag, curOidWithFlag, sessionId, processorType);
   }

   public final Object build(BaseParamModel paramModel, ConfigState cache, int processorType) {
      Intrinsics.checkNotNullParameter(paramModel, "paramModel");
      Intrinsics.checkNotNullParameter(cache, "cache");
      AppConfig config = cbas.core.ProcessorManager.INSTANCE.getProcessor(paramModel.getType()).getConfig();
      String udid = AppInfoProvider.getInstance().getUdid(config.getApplication());
      Intrinsics.checkNotNullExpressionValue(udid, "AppInfoProvider.getInsta…mUDID(config.application)");
      // Static field read by toTrackInfo, so it must be set first; refreshed on every build.
      appUdid = udid;
      Object result;
      if (paramModel instanceof LogParamModel) {
         result = this.toTrackInfo((LogParamModel)paramModel, cache, config, processorType);
      } else {
         if (!(paramModel instanceof DetailParamModel)) {
            // Models such as InitParamModel or ShowParamModel reach this and throw.
            throw new IllegalArgumentException("Invalid paramModel type");
         }

         result = this.toDawnInfo((DetailParamModel)paramModel);
      }

      return result;
   }
}
