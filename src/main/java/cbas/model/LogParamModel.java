/*
 * A logged user event (oid, action, extra map, token-prefix flag) that also snapshots page context
 * from OidTracker. The constructor reads the tracker's previous and current oids before recording
 * its own oid, so each model carries the context left by earlier events.
 */
package cbas.model;

import cbas.api.event.EventAction;
import cbas.core.OidTracker;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LogParamModel extends BaseParamModel {
   private String oid;
   private EventAction action;
   private Map<String, Object> logMap;
   private final String previousOid;
   private final String currentOid;
   private boolean logFlag;

   public final EventAction getAction() {
      return this.action;
   }

   public final boolean getLogFlag() {
      return this.logFlag;
   }

   public final String getPreviousOid() {
      return this.previousOid;
   }

   public final String getCurrentOid() {
      return this.currentOid;
   }

   public final Map<String, Object> getLogMap() {
      return this.logMap;
   }

   public final String getOid() {
      return this.oid;
   }

   @Override
   public int getModelKind() {
      return 3;
   }

   public LogParamModel(int type, String oid, EventAction action, Map<String, Object> logMap, boolean logFlag) {
      super(type);
      Intrinsics.checkNotNullParameter(oid, "oid");
      Intrinsics.checkNotNullParameter(action, "action");
      Intrinsics.checkNotNullParameter(logMap, "logMap");
      // These defaults are replaced inside the locked block before the constructor returns.
      this.oid = "";
      this.action = EventAction.CLICK;
      this.logMap = new LinkedHashMap<>();
      OidTracker tracker = OidTracker.INSTANCE;
      // Holding the tracker's lock makes the read and the recordOid call one step against other
      // constructors. Example: after SHOW "a_b_c" then SHOW "a_b_d", a new model gets previousOid
      // "a_b_c" and currentOid "a_b_d".
      synchronized (tracker) {
         this.previousOid = tracker.getPreviousOid();
         this.currentOid = tracker.getCurrentOid();
         this.oid = oid;
         this.action = action;
         this.logMap = logMap;
         this.logFlag = logFlag;
         tracker.recordOid(oid, action);
      }
   }
}
