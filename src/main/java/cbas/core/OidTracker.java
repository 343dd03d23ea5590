/*
 * Keeps process-wide page context for tracking: the last oid recorded with any action, plus the
 * latest and previous oids of SHOW events whose oid has exactly three underscore-separated parts.
 */
package cbas.core;

import cbas.api.event.EventAction;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

public final class OidTracker {
   public static final OidTracker INSTANCE = new OidTracker();
   private static String previousOid = "";
   private static String currentOid = "";
   private static String latestOid = "";

   private OidTracker() {
   }

   public final String getPreviousOid() {
      return previousOid;
   }

   public final String getCurrentOid() {
      return currentOid;
   }

   /**
    * Locks INSTANCE, the same lock LogParamModel holds while reading the getters. Example:
    * "home_list_item" advances the history; "home_list" (two parts) and "a_b_c_" (four, last
    * empty) do not.
    */
   public final synchronized void recordOid(String oid, EventAction action) {
      Intrinsics.checkNotNullParameter(oid, "oid");
      Intrinsics.checkNotNullParameter(action, "action");
      currentOid = oid;
      // Only SHOW events of three-level oids move the page history forward
      if (action == EventAction.SHOW) {
         List<String> oidLevels = StringsKt.split(oid, new String[] { "_" }, false, 0);
         if (oidLevels.size() == 3) {
            previousOid = latestOid;
            latestOid = oid;
         }
      }

   }
}
